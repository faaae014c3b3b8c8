/*
 * Invoice edit action with the shared function shape that leaves both the invoice data and the
 * wrapper untouched.
 */
package h.a.a.a.invoice

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

internal object NoOpAction : (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit {
    override fun invoke(data: SAInvoiceData, wrapper: SAInvoiceDetailWrapper?) {

    }
}
