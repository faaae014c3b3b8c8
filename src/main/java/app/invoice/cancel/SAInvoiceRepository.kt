/*
 * Suspending data operations for the invoice cancel screen: loading pick-list entries and invoice
 * info, and saving or deleting an invoice, with save and delete reporting success as a Boolean.
 */
package app.invoice.cancel

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.entities.response.InfoSAInvoiceResponse

interface SAInvoiceRepository {
    suspend fun getPickLists(): List<CommonPickListBase>

    suspend fun getInvoiceInfo(contextId: String, invoiceId: String): InfoSAInvoiceResponse?

    suspend fun saveInvoice(invoiceData: SAInvoiceData): Boolean

    suspend fun deleteInvoice(saInvoiceId: String): Boolean
}
