/*
 * Looks up the coupon stored under the invoice's refID through CouponDL, passing an empty string
 * when refID is null.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.CouponDL
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class InvoiceRefLookupA(private val invoice: SAInvoice) {
    operator fun invoke() =
        CouponDL.getInstance().findCouponByRefId(invoice.refID ?: "")
}
