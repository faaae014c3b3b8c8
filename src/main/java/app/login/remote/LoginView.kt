/*
 * View contract driven by the login presenter; closeView ends the login screen.
 */
package app.login.remote

import app.base.mvp.MvpView

interface LoginView : MvpView {
    fun closeView()
}
