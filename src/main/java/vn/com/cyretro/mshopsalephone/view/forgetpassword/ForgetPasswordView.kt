/*
 * Callbacks the presenter uses to show results, dialogs and messages and to move input focus.
 */
package vn.com.cyretro.mshopsalephone.view.forgetpassword

import app.base.mvp.MvpView

interface ForgetPasswordView : MvpView {
    fun showPasswordSent(email: String)
    fun focusStoreName()
    fun focusUserName()
    fun showMessage(msgId: Int)
    fun showNoEmailDialog()
}
