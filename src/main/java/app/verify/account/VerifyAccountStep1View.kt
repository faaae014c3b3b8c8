package app.verify.account

import app.shop.sale.core.feature.verify.step2.VerifyAccountFlow
import app.base.mvp.MvpView
import java.util.Date

interface VerifyAccountStep1View : MvpView {
    /**
     * Carries serverTime and the password on to the OTP step.
     */
    fun navigateToVerifyOtp(userName: String, userId: String, serverTime: Date, password: String, flow: VerifyAccountFlow)

    /**
     * The id is passed to the completed screen as its display name.
     */
    fun navigateToVerifyCompleted(userId: String)

    fun hideKeyboardOnPhone()

    fun hideKeyboardOnEmail()

    fun hideKeyboardOnPassword()
}
