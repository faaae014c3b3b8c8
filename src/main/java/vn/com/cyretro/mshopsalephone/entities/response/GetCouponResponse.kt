package vn.com.cyretro.mshopsalephone.entities.response

class GetCouponResponse {
    var Code: Int? = null
    var Success: Boolean = false
    /**
     * Data is a single coupon result object, not a list.
     */
    var Data: CouponResponseFromFiveShop? = null
    var ErrorType: Int? = null
    var Total: Int? = null
}
