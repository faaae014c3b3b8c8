package vn.com.cyretro.mshopsalephone.entities.response

class GetListShopAddressGHNResponse {
    var Code: Int? = null
    var Success: Boolean = false
    var Total: Int? = null
    /**
     * Data defaults to an empty string, not null, though it stays nullable.
     */
    var Data: String? = ""
}
