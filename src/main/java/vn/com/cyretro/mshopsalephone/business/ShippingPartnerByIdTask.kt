/*
 * Fetches the vendor matching the invoice's shippingPartnerID through VendorDL, passing an empty
 * string when that ID is null.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.VendorDL
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class ShippingPartnerByIdTask(private val invoice: SAInvoice) {
    operator fun invoke() =
        VendorDL.getInstance().getVendorById(invoice.shippingPartnerID ?: "")
}
