package app.changepassword

import app.base.mvp.Presenter

/**
 * Submits the old, new and confirmation passwords together in one call.
 */
interface PasswordChangeView : Presenter {

    /**
     * Đăng ký đổi mật khẩu
     */
    fun submitPasswordChange(oldPassword: String, newPassword: String, confirmPassword: String)
}
