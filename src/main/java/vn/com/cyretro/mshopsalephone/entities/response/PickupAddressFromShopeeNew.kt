package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * object địa chỉ shopee trả về
 */
class PickupAddressFromShopeeNew {

    /**
     * địa chỉ chi tiết
     */
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null

    /**
     * addressId, key để đẩy lên shopee
     */
    @ColumnMapping(columnName = "AddressId")
    @SerializedName("AddressId")
    var addressId: Int? = null

    /**
     * tên tỉnh
     */
    @ColumnMapping(columnName = "City")
    @SerializedName("City")
    var city: String? = null

    /**
     * tên country
     */
    @ColumnMapping(columnName = "Country")
    @SerializedName("Country")
    var country: String? = null

    /**
     * tên quận
     */
    @ColumnMapping(columnName = "District")
    @SerializedName("District")
    var district: String? = null

    /**
     * Unlike the other location fields, State carries no description; it sits alongside City,
     * District and Town and may be null.
     */
    @ColumnMapping(columnName = "State")
    @SerializedName("State")
    var state: String? = null

    /**
     * tên phường
     */
    @ColumnMapping(columnName = "Town")
    @SerializedName("Town")
    var town: String? = null

    /**
     * địa chỉ zipcode
     */
    @ColumnMapping(columnName = "ZipCode")
    @SerializedName("ZipCode")
    var zipCode: String? = null

}
