package app.enummap.saleflowpromo

import h.a.a.a.invoice.InvoiceRepository
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

/**
 * Both saves suspend, so callers must invoke them from a coroutine.
 */
interface InvoiceValidator : InvoiceRepository {
    suspend fun saveReturnExchangeInvoice(invoice: SAInvoiceData): Boolean
    suspend fun saveReturnInvoice(invoice: SAInvoiceData): Boolean
}
