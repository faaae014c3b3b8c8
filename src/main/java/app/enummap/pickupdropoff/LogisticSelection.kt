/*
 * Mutable holder for a logistic choice: merged client location, free-text address, pickup address
 * and branch, each null by default so a caller can fill any subset.
 */
package app.enummap.pickupdropoff

import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge
import vn.com.cyretro.mshopsalephone.entities.response.LogisticBranchFromShopee
import vn.com.cyretro.mshopsalephone.entities.response.PickupAddressFromShopee

class LogisticSelection(
    var location: LocationClientMerge? = null,
    var address: String? = null,
    var pickupAddress: PickupAddressFromShopee? = null,
    var branch: LogisticBranchFromShopee? = null
)
