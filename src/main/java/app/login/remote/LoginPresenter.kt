/*
 * Presenter contract for the login dialog, taking company code, user name and password.
 */
package app.login.remote

import app.base.mvp.Presenter

interface LoginPresenter : Presenter {
    fun login(
        companyCode: String,
        userName: String,
        password: String
    )
}
