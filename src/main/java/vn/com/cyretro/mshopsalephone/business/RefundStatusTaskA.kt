/*
 * Calls SAInvoiceDao.getDeliveryByRefId with the invoice's refID, passing an empty string when
 * refID is null, synchronously.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class RefundStatusTaskA(private val invoice: SAInvoice) {
    operator fun invoke() =
        SAInvoiceDao.getInstance().getDeliveryByRefId(invoice.refID ?: "")
}
