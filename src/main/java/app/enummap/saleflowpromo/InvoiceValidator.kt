package app.enummap.saleflowpromo

import h.a.a.a.invoice.InvoiceRepository
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

/**
 * Both checks suspend, so callers must invoke them from a coroutine.
 */
interface InvoiceValidator : InvoiceRepository {
    suspend fun validateInvoice(invoice: SAInvoiceData): Boolean
    suspend fun checkStock(invoice: SAInvoiceData): Boolean
}
