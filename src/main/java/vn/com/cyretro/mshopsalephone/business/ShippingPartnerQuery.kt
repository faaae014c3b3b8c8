/*
 * Looks up the invoice's shipping partner via VendorDL.getVendorById, passing an empty string for
 * a null shippingPartnerID.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.VendorDL
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class ShippingPartnerQuery(private val invoice: SAInvoice) {
    suspend operator fun invoke() =
        VendorDL.getInstance().getVendorById(
            invoice.shippingPartnerID
                ?: ""
        )
}
