/*
 * Suspending lookups of an invoice and its detail and payment lists by invoice ID, so callers must
 * run inside a coroutine; getInvoice may return null.
 */
package app.invoice.print.presenter

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment

interface InvoiceSource {
    suspend fun getInvoicePayments(invoiceId: String): List<SAInvoicePayment>
    suspend fun getInvoiceDetails(invoiceId: String): List<SAInvoiceDetail>
    suspend fun getInvoice(invoiceId: String): SAInvoice?
}
