/*
 * Source of vendor records, which the presenter fetches on an IO thread.
 */
package app.vendor.choose

import vn.com.cyretro.mshopsalephone.entities.model.Vendor

interface VendorProvider {
    fun getVendors(): List<Vendor>
}
