package vn.com.cyretro.mshopsalephone.entities.response

import java.util.Date

/**
 * data trả về của api gửi otp lại
 */
class ResendVerifyCodeData {

    /**
     * còn hạn gửi otp hay ko
     */
    var IsValidTime: Boolean = false

    /**
     * message trả về
     */
    var Message: String? = null

    /**
     * gửi thành công hay không
     */
    var SendSuccess: Boolean = false

    /**
     * thời gian server trả về
     */
    var ServerTime: Date? = null
}
