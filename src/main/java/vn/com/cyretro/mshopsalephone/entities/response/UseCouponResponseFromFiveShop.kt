package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.CouponInfo

class UseCouponResponseFromFiveShop {
    var Data: CouponInfo? = null
    /**
     * Success starts false, and Data stays null until assigned.
     */
    var Success = false
}
