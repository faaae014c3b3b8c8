/*
 * Loads the invoice's payment list from SAInvoiceDao by refID, sending an empty string when refID
 * is null.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class RefIdThirdQuery(private val invoice: SAInvoice) {
    suspend operator fun invoke() =
        SAInvoiceDao.getInstance().getPaymentListByRefId(
            invoice.refID ?: ""
        )
}
