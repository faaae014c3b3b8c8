/*
 * Callbacks the first-step presenter uses to push the OTP or completed screen, and to focus one
 * field while closing the keyboard.
 */
package app.verify.account

import account.verify.presenter.MisaIdError
import app.base.mvp.MvpView
import java.util.Date

interface VerifyAccountStep1View : MvpView {
    fun navigateToVerifyOtp(userName: String, userId: String, serverTime: Date, password: String, flow: MisaIdError)

    fun navigateToVerifyCompleted(userId: String)

    fun hideKeyboardOnPhone()

    fun hideKeyboardOnEmail()

    fun hideKeyboardOnPassword()
}
