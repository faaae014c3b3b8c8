package vn.com.cyretro.mshopsalephone.entities.response

/**
 * response trả về của api gửi otp lại
 */
class ResendVerifyCodeResponse {

    /**
     * data trả về
     */
    var Data: ResendVerifyCodeData? = null

    /**
     * tác vụ thành công hay không
     */
    var Success: Boolean? = false
}
