package vn.com.cyretro.mshopsalephone.entities.response

class GetShopPickupAddressResponse {
    var Code: Int? = null
    var Total: Int? = null
    /**
     * Defaults to an empty list, so an object built without Data yields zero addresses.
     */
    var Data: List<PickupAddressFromShopee> = ArrayList()
    var Success: Boolean? = false
}
