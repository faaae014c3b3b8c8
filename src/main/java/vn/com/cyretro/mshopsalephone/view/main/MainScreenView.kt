package vn.com.cyretro.mshopsalephone.view.main

import app.base.mvp.MvpView
import sync.model.UserChangeType
import vn.com.cyretro.mshopsalephone.entities.model.LoginError
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.entities.response.SurveyCustom
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject

interface MainScreenView : MvpView {
    fun showLicenseInfo(licenseInfo: LicenseInfo, productName: String?, modeName: String )
    fun showSurvey(shownLogKey: String, survey: SurveyCustom)
    fun showUpdateNotice()
    fun showNoNetwork()
    override fun showLoading()
    override fun hideLoading()
    fun showDialog(title: String, message: String)

    fun showUserChange(changeType: UserChangeType)
    /**
     * isFromLogout defaults to true, so a call without arguments treats the close as part of
     * logging out.
     */
    fun toCloseShiftScreen(isFromLogout: Boolean = true)
    fun showOpenShiftRequired()

    fun showErrorMessage(message: String)

    /**
     * Ends a progress the presenter started; it is called when logout's final sync has answered.
     */
    fun hideProgress()

    fun showErrorGetServer(loginError: LoginError?)

    /**
     * The store's options are loaded and its time zone applied.
     */
    fun onZoneReady()

    /**
     * Branch, options, shift and roles are loaded.
     */
    fun onDataLoaded()

    fun onAccountStatusChanged()

    fun showTimeZoneWarning(description: String?)

    fun showFingerprintLogin()

    fun showNotificationDetail(title: String?, content: String)

    /**
     * The daily licence check found too little licence time left.
     */
    fun connectSaveLoginInfoService(licenseInfo: LicenseInfo?, loginInfo: ResponseLoginObject, companyCode: String)
}
