/*
 * Abstracts vendor insertion and phone lookup so the presenter needs no database code.
 */
package app.vendor.addvendor

import vn.com.cyretro.mshopsalephone.entities.model.Vendor

interface VendorRepository {
    fun insertVendor(vendor: Vendor): Boolean
    fun findByPhone(phone: String): List<Vendor>
}
