/*
 * Callbacks the presenter uses to update the step-two screen.
 */
package account.verify.presenter

import app.base.mvp.MvpView

interface VerifyAccountStep2View : MvpView {
    fun showResendEnabled()
    fun setInvalidCodeVisible(isVisible: Boolean)
    fun focusCodeInput()
    fun onVerifySucceeded()
    fun showError(message: String)
}
