package vn.com.cyretro.mshopsalephone.entities.response

import java.util.Date

/**
 * model misa result trả về khi check số điện thoại có active MISAID ko
 */
class MISAIDMSHOPVerifyResult {

    /**
     * Nullable with no default, so null means the result carried no activation method.
     */
    var ActiveMethod: String? = null

    /**
     * username kích hoạt MISAID với số điện thoại trước đây
     */
    var ExistsName: String? = null

    /**
     * Có được phép đăng nhập = MISAID hay ko
     */
    var IsAllowLoginWidthMISAID: Boolean? = false

    /**
     * Có được phép đăng nhập = MISAID hay ko
     */
    var IsAllowLoginWidthMISAIDSuccess: Boolean = false

    /**
     * key đã check
     */
    var MISAID: String? = null

    /**
     * tên đăng nhập trên MISA ID
     */
    var MISAIDUserName: String? = null

    /**
     * Nullable with no default; null means no validation type was returned.
     */
    var ValidateType: Int? = null

    /**
     * giờ trên server
     */
    var ServerTime: Date? = null
}
