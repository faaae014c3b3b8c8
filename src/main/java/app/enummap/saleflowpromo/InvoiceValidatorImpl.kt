package app.enummap.saleflowpromo

import app.database.dl.SAInvoiceDao
import h.a.a.a.invoice.InvoiceNetworkSource
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

class InvoiceValidatorImpl : InvoiceNetworkSource(), InvoiceValidator {
    override suspend fun saveReturnExchangeInvoice(invoice: SAInvoiceData): Boolean {
        // The DAO's saveInvoice also marks the original invoice's lines as returned.
        return SAInvoiceDao.getInstance().saveInvoice(invoice)
    }

    override suspend fun saveReturnInvoice(invoice: SAInvoiceData): Boolean {
        // Second argument left at its default value
        return SAInvoiceDao.getInstance().saveInvoiceData(invoice)
    }
}
