package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.CouponInfo

/**
 * Has no Code field; only Success and Data can be checked.
 */
class CouponResponseFromFiveShop {
    var Data: CouponInfo? = null
    var Success: Boolean = false
}
