package vn.com.cyretro.mshopsalephone.entities.response

class UnlockCouponResponse {
    var Code: Int? = null
    var Data: UnlockCouponResponseFromFiveShop? = null
    var ErrorType: Int? = null
    /**
     * Success is false unless explicitly set, so an unset value reads as failure.
     */
    var Success = false
    var Total: Int? = null
}
