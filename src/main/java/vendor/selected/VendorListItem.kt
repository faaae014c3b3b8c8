/*
 * Defines the three row kinds: a vendor name header, an empty-services placeholder, and a service
 * row carrying its vendor.
 */
package vendor.selected

import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

sealed class VendorListItem {
    class VendorNameItem(val name: String) : VendorListItem()
    object EmptyServiceItem : VendorListItem()
    class ServiceRowItem(
        val service: VendorConnectedService,
        val vendor: Vendor
    ) : VendorListItem()
}
