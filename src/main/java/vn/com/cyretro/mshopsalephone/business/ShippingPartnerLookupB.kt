/*
 * Calls SAInvoiceDao.getDetailsByRefId with the invoice's refID, or an empty string when null, on
 * the caller's thread.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class ShippingPartnerLookupB(private val invoice: SAInvoice) {
    operator fun invoke() =
        SAInvoiceDao.getInstance().getDetailsByRefId(invoice.refID ?: "")
}
