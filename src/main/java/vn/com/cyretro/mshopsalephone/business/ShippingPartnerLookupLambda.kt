/*
 * When invoked, looks up the vendor whose id is the invoice's shippingPartnerID through VendorDL,
 * and a null id is sent as an empty string.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.VendorDL
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

internal class ShippingPartnerLookupLambda(private val invoice: SAInvoice) {
    suspend operator fun invoke() = VendorDL.getInstance().getVendorById(invoice.shippingPartnerID ?: "")
}
