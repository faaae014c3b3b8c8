/*
 * Declares the login screen callbacks: reporting errors and invalid logins, handing over a
 * successful login with its branch and credentials, showing device registration, resetting the
 * form, and getting or setting the language. It extends Presenter rather than MvpView.
 */
package vn.com.cyretro.mshopsalephone.view.login

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.RequestDevice
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.entities.other.Language
import vn.com.cyretro.mshopsalephone.enums.ContactChannel
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject

interface LoginView : Presenter {
    fun showLoginError(domain: String, username: String?, password: String?)
    fun onLoginSuccess(
            branchInfo: BranchInfo, companyCode: String, username: String, password: String, responseObject: ResponseLoginObject
    )
    fun setLoginType(type: ContactChannel)
    fun showMessage(message: String)
    fun onLoginResult(
            body: ResponseLoginObject, username: String, password: String, domain: String
    )

    fun hideProgress()
    fun resetForm()
    fun getLanguages(): ArrayList<Language>
    fun showInvalidLogin()
    fun showDeviceRegistration(deviceInformation: RequestDevice)
    /**
     * Both this getter and getLanguage may return null, so callers must handle that case.
     */
    fun getLoginResponse(): ResponseLoginObject?
    fun getLanguage(): Language?
    fun setLanguage(selectedLanguage: Language)
    fun clearRefusedLogin()
}
