package vn.com.cyretro.mshopsalephone.view.forgetpassword

/**
 * Desc : Enum trạng thái của API quên mật khẩu
 * @value : Giá trị của ErrorCode
 */
enum class ForgetPasswordErrorCode(val value: Int) {
    /**
     * lỗi sai tài khoản.
     */
    WRONG_ACCOUNT(8),

    /**
     * lỗi user name không có email
     */
    NO_EMAIL_EXITS(9),
}
