package app.enummap.saleflowpromo

import app.database.dl.SAInvoiceDao
import h.a.a.a.invoice.InvoiceNetworkSource
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

class InvoiceValidatorImpl : InvoiceNetworkSource(), InvoiceValidator {
    override suspend fun validateInvoice(invoice: SAInvoiceData): Boolean {
        // Validation is the save itself: calling this writes the invoice through the DAO, so it is
        // not side-effect free.
        return SAInvoiceDao.getInstance().saveInvoice(invoice)
    }

    override suspend fun checkStock(invoice: SAInvoiceData): Boolean {
        // Second argument left at its default value
        return SAInvoiceDao.getInstance().hasEnoughStock(invoice)
    }
}
