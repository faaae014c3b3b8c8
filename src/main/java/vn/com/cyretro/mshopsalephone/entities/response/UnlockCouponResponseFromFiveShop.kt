package vn.com.cyretro.mshopsalephone.entities.response

class UnlockCouponResponseFromFiveShop {
    var ErrorType: Int? = null
    /**
     * Success is nullable here, unlike the outer response, and starts at false.
     */
    var Success: Boolean? = false
}
