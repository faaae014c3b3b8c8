/*
 * Builds an SAInvoiceData from an invoice, its detail lines and its payments, with no coupon
 * passed, and sends it through SAInvoiceBL.saveToFiveShop. Invoking it returns the response's
 * success flag.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

internal class SaveInvoiceLambda(private val invoice: SAInvoice, private val details: List<SAInvoiceDetail>, private val payments: ArrayList<SAInvoicePayment>) {
    suspend operator fun invoke(): Boolean {
        // The details are copied into an ArrayList and wrapped, and the payments are copied as
        // well.
        val invoiceData = SAInvoiceData(invoice, InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(details)), ArrayList(payments))
        val response = SAInvoiceBL.getInstance().saveToFiveShop(invoiceData)
        // Only the success flag leaves this method, so callers see no other part of the response.
        return response.success
    }
}
