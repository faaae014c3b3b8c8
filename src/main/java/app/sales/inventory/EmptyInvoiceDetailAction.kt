/*
 * Provides one shared action of the invoice-action function type that ignores both of its
 * arguments, for callers that need an action but no effect.
 */
package app.sales.inventory

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

internal object EmptyInvoiceDetailAction : (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit {
    override fun invoke(sAInvoice: SAInvoiceData, detailWrapper: SAInvoiceDetailWrapper?) {
        doNothing(sAInvoice, detailWrapper)
    }

    fun doNothing(sAInvoice: SAInvoiceData, detailWrapper: SAInvoiceDetailWrapper?) {
        // No-op
    }
}
