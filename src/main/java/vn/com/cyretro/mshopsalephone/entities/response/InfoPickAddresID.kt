package vn.com.cyretro.mshopsalephone.entities.response

/**
 * One entry of ListPickupAddressResponse.listData; every field is nullable and may be unset.
 */
class InfoPickAddresID {
    var PickAddressID: Long? = null
    var ListPickAddresID: List<PickupAddressFromShopeeNew>? = null
    var OrderIds: List<String>? = null
    var SellerId: String? = null
    var SellerName: String? = null
}
