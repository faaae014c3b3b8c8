/*
 * Declares what a main-screen presenter offers: device, account and licence checks, loading of
 * store data, surveys, notifications, sync and logout. Only isGettingStartedRecent,
 * fetchServiceData and sendServiceRequest return a value, and the rest are commands.
 */
package vn.com.cyretro.mshopsalephone.view.main

import android.content.Context
import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.entities.other.DBOptionValue
import vn.com.cyretro.mshopsalephone.entities.request.GetListSurveyForUserParam
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject

/**
 * The main screen's presenter. This interface extends Presenter, unlike MainScreenView, which
 * extends MvpView.
 */
interface MainView : Presenter {
    fun registerDevice(message: String)

    fun showNotificationDetail(notification: Notification)

    fun loadDBOption()

    fun checkDeviceStatus()

    fun checkAccountStatus()

    /**
     * True when the getting-started option was modified less than 30 days ago.
     */
    fun isGettingStartedRecent(): Boolean

    fun refreshNotificationCount()
    fun loadCurrentBranch()

    fun checkLicenseDaily()

    fun loadData()

    fun logout()

    fun syncData()

    fun loadSurvey()

    fun checkFingerprintSuggest(context: Context)

    fun updateBadgeCount()

    /**
     * The licence arrives as a String, alongside the login object and token, and not as a parsed
     * LicenseInfo.
     */
    fun getLicenseInfo(licenseInfo: String, loginObject: ResponseLoginObject, token: String)

    /**
     * Overloads the parameterless loadSurvey with a version that takes an explicit survey request
     * parameter.
     */
    fun loadSurvey(param: GetListSurveyForUserParam)

    fun fetchServiceData(): DBOptionValue

    fun sendServiceRequest(phoneNumber: String?, shiftNumber: String?): ShiftRecord?
}
