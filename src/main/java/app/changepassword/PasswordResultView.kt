/*
 * View callbacks that show password change progress and report a typed validation error.
 */
package app.changepassword

import app.base.mvp.MvpView

interface PasswordResultView : MvpView {
    fun showProgress(show: Boolean)
    fun showError(errType: PasswordErrorType)
}
