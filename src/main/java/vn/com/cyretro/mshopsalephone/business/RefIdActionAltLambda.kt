/*
 * When invoked, fetches the payment list for the invoice's refID from SAInvoiceDao, and a null
 * refID is sent as an empty string.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

internal class RefIdActionAltLambda(private val invoice: SAInvoice) {
    suspend operator fun invoke() = SAInvoiceDao.getInstance().getPaymentListByRefId(invoice.refID ?: "")
}
