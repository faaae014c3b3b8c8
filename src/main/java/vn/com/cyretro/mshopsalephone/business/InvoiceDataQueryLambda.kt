/*
 * Invoking it passes the data's saInvoice to SAInvoiceBL.markPaymentsDeleted and returns that
 * call's result.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

internal class InvoiceDataQueryLambda(private val data: SAInvoiceData) {
    suspend operator fun invoke() = SAInvoiceBL.getInstance().markPaymentsDeleted(data.saInvoice)
}
