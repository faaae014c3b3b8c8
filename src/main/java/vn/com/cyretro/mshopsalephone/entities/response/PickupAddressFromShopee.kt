package vn.com.cyretro.mshopsalephone.entities.response

/**
 * entity model địa chỉ lấy hàng từ shopee
 */
class PickupAddressFromShopee {

    /**
     * Same address fields as PickupAddressFromShopeeNew, but named in snake_case.
     */
    var address: String? = null

    var address_id: Int? = null

    var city: String? = null

    var country: String? = null

    var district: String? = null

    var state: String? = null

    var town: String? = null

    var zipcode: String? = null
}
