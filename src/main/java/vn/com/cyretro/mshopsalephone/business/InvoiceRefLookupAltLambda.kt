/*
 * When invoked, fetches detail records from SAInvoiceDao for the invoice's refID, and a null refID
 * is sent as an empty string.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

internal class InvoiceRefLookupAltLambda(private val invoice: SAInvoice) {
    suspend operator fun invoke() = SAInvoiceDao.getInstance().getDetailsByRefId(invoice.refID ?: "")
}
