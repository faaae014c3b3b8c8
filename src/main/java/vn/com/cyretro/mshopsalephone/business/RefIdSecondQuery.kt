/*
 * Loads the invoice's delivery record from SAInvoiceDao by refID, sending an empty string when
 * refID is null.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class RefIdSecondQuery(private val invoice: SAInvoice) {
    suspend operator fun invoke() =
        SAInvoiceDao.getInstance().getDeliveryByRefId(
            invoice.refID ?: ""
        )
}
