package vn.com.cyretro.mshopsalephone.entities.response

/**
 * object địa chỉ shopee trả về
 */
class PickupAddressFromShopeeNew {

    /**
     * địa chỉ chi tiết
     */
    var Address: String? = null

    /**
     * addressId, key để đẩy lên shopee
     */
    var AddressId: Int? = null

    /**
     * tên tỉnh
     */
    var City: String? = null

    /**
     * tên country
     */
    var Country: String? = null

    /**
     * tên quận
     */
    var District: String? = null

    /**
     * Unlike the other location fields, State carries no description; it sits alongside City,
     * District and Town and may be null.
     */
    var State: String? = null

    /**
     * tên phường
     */
    var Town: String? = null

    /**
     * địa chỉ zipcode
     */
    var ZipCode: String? = null

}
