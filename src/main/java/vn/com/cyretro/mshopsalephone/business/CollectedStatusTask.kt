/*
 * Reads the payment list for the invoice's refID from SAInvoiceDao, passing an empty string when
 * refID is null.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class CollectedStatusTask(private val invoice: SAInvoice) {
    operator fun invoke() =
        SAInvoiceDao.getInstance().getPaymentListByRefId(invoice.refID ?: "")
}
