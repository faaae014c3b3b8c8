/*
 * Returns the SAInvoiceDao detail records matching this invoice's refID, and passes an empty
 * string when refID is null.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

internal class InvoiceRefLookupLambda(private val invoice: SAInvoice) {
    suspend operator fun invoke() = SAInvoiceDao.getInstance().getDetailsByRefId(invoice.refID ?: "")
}
