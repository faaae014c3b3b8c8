package vn.com.cyretro.mshopsalephone.view.main

import android.content.Context
import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.Notification

/**
 * This interface extends Presenter, unlike MainScreenView, which extends MvpView.
 */
interface MainView : Presenter {
    fun showMessage(message: String)

    fun showNotificationDetail(notification: Notification?)

    fun showLicense()

    fun showBranchList()

    fun showNotifications()

    /**
     * This is the only query here; the other members are commands to the screen.
     */
    fun isShiftOpened(): Boolean

    fun showDashboard()
    fun showError()

    fun showSurvey()

    fun showProgress()

    fun hideLoading()

    fun showShiftScreen()

    fun showNetworkError()

    fun startActivityFromContext(context: Context)

    fun showMenu()
}
