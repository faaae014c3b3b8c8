package vn.com.cyretro.mshopsalephone.view.main

import app.base.mvp.MvpView
import sync.model.UserChangeType
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.entities.response.SurveyCustom

interface MainScreenView : MvpView {
    fun showLicenseInfo(licenseInfo: LicenseInfo, productName: String, modeName: String )
    fun showSurvey(shownLogKey: String, survey: SurveyCustom)
    fun showUpdateNotice()
    fun showNoNetwork()
    fun showLoading()
    fun hideLoading()
    fun showDialog(title: String, message: String)

    fun showUserChange(changeType: UserChangeType)
    /**
     * isFromLogout defaults to true, so a call without arguments treats the close as part of
     * logging out.
     */
    fun toCloseShiftScreen(isFromLogout: Boolean = true)
    fun showOpenShiftRequired()

    fun showErrorMessage(message: String)
}
