package vn.com.cyretro.mshopsalephone.entities.response

class GetShopPickupAddressResponseNew {
    var Code: Int? = null
    var Total: Int? = null
    /**
     * Here Data wraps the address list in ListPickupAddressResponse and may be null.
     */
    var Data: ListPickupAddressResponse? = null
    var Success: Boolean? = false
}
