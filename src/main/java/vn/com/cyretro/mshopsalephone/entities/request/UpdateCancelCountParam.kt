package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Param update cancel count
 */
class UpdateCancelCountParam {
    var userID: String? = null
    var fullName: String? = null
    var userName: String? = null
    var Token: String? = null
    var ApplicationCode: String? = null
    var ApplicationURL: String? = null
    /**
     * DeviceType is an Int here, while the coupon params send a String.
     */
    var DeviceType: Int? = null
    var ServeyCustomID: String? = null
}
