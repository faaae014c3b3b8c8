/*
 * Defines what the login screen must do while a license is checked and data syncs: show or hide
 * sync progress, list saved accounts and branches, and show access time, domain errors, numeric
 * error codes and several forms of license state. It extends MvpView and also exposes its Activity
 * and a Boolean query, so a presenter can drive it and read from it.
 */
package vn.com.cyretro.mshopsalephone.view.login

import android.app.Activity
import app.base.mvp.MvpView
import java.util.Calendar
import vn.com.cyretro.mshopsalephone.entities.AccountInformation
import vn.com.cyretro.mshopsalephone.entities.model.AccessTime
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.enums.ContactChannel
import vn.com.cyretro.mshopsalephone.enums.StoreType
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject

interface LicenseCheckView : MvpView {

    fun showSyncProgress()
    fun onLoginFailed()
    fun getActivity(): Activity
    fun showBranchSelection()
    fun showAccessTime(accessTime: AccessTime, clock: Calendar)
    fun showDomainError(message: String)
    fun showAccounts(accounts: List<AccountInformation>)
    /**
     * The domain, credentials and login response are passed along with the branch list.
     */
    fun showBranches(
            branchInfoList: List<BranchInfo>,
            domain: String,
            userId: String,
            userpass: String,
            loginResponse: ResponseLoginObject
    )
    /**
     * licenseInfo may be null here, as in showLicenseStatus and showLicenseValid, unlike
     * onLicenseLoaded, which requires it.
     */
    fun showLicenseInfo(roles: String, licenseInfo: LicenseInfo?, activeBranch: Int, companyCode: String)
    fun hideLicenseDialogs()
    fun showLicenseStatus(license: LicenseInfo?, storeType: StoreType, branchID: String?)
    /**
     * The domain and credentials are passed along with the license and the login response.
     */
    fun onLicenseLoaded(
            licenseInfo: LicenseInfo, loginObject: ResponseLoginObject, domain: String,
            username: String, password: String
    )
    fun showLicenseValid(licenseInfo: LicenseInfo?, companyCode: String)
    fun showErrorCode(error: Int)
    fun onSyncCompleted()
    fun hideSyncProgress()
    fun setLicenseType(type: ContactChannel)
    fun isLicenseChecking(): Boolean
    fun showLicenseDetail(result: LicenseInfo?, storeType: StoreType, branch: BranchInfo, activeDevice: Int, companyCode: String)
}
