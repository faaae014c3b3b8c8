/*
 * Implements vendor storage and phone lookup on the VendorDL singleton. An insert reports success
 * through the Boolean that saveVendor returns, and a lookup returns the list getVendorsByPhone
 * gives for that phone.
 */
package app.vendor.addvendor

import app.database.dl.VendorDL
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * Backs VendorRepository with VendorDL; vendors pass through InvoiceDetailUtils.toVendorBase before saving.
 */
class LocalVendorRepository : VendorRepository {
    override fun insertVendor(vendor: Vendor): Boolean =
        VendorDL.getInstance().saveVendor(InvoiceDetailUtils.toVendorBase(vendor))

    override fun findByPhone(phone: String): List<Vendor> =
        VendorDL.getInstance().getVendorsByPhone(phone)
}
