/*
 * Declares the invoice lookups that the invoice detail code reads: payments, detail lines, order,
 * the invoice itself and an e-commerce mapping. All are keyed by a string id, and every member
 * except getOrder is a suspend function.
 */
package app.delivery.invoicedetail

import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

interface InvoiceDataSource {
    suspend fun getInvoicePayments(invoiceId: String): List<SAInvoicePayment>

    suspend fun getInvoiceDetails(invoiceId: String): List<SAInvoiceDetail>

    /**
     * Not suspend and not nullable, so callers get an SAOrder synchronously.
     */
    fun getOrder(invoiceId: String): SAOrder

    /**
     * A nullable result, so callers must handle a missing invoice.
     */
    suspend fun getInvoice(invoiceId: String): SAInvoice?

    suspend fun getInvoiceDetailsList(invoiceId: String): List<SAInvoiceDetail>

    suspend fun getSavedInvoice(invoiceId: String): SAInvoice?

    suspend fun getEComMappingData(ecomId: String): EcomMapping?
}
