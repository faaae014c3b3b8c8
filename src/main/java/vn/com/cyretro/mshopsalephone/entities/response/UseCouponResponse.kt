package vn.com.cyretro.mshopsalephone.entities.response

class UseCouponResponse {
    var Code: Int? = null
    /**
     * Data carries its own Success flag, separate from this one.
     */
    var Data: UseCouponResponseFromFiveShop? = null
    var ErrorType: Int? = null
    var Success = false
    var Total: Int? = null
}
