package vn.com.cyretro.mshopsalephone.view.main

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.util.Date
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.DBOptionDL
import app.resources.AppResourceManager
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import app.util.StringUtils
import app.shared.android.core.common.util.logException
import sync.model.DataType
import sync.model.UserChangeType
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.model.LoginError
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.request.GetListSurveyForUserParam
import vn.com.cyretro.mshopsalephone.entities.response.CheckDeviceInfoResponse
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.AppConstants
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.TimeZoneHelper

class MainPresenterImpl(view: MainScreenView, private val interactor: MainRepository) : BaseCoroutinePresenter<MainScreenView>(view), MainView {
    override fun hideLoading() {
        try {
            view?.showLoading()
            SyncController.instance.register(DataType.ALL,
                SyncCallbackHolder("Logout", {
                    view?.hideLoading()
                    view?.hideProgress()
                }, {
                    view?.showToast(AppResourceManager.instance.context.getString(R.string.common_label_sync_error), MessageType.ERROR)
                    view?.hideLoading()
                    view?.hideProgress()
                }))
        } catch (e: Exception) {
            view?.hideLoading()
            view?.hideProgress()
            e.logException()
        } finally {
            launch(Dispatchers.IO) {
                UnregisterDeviceCoroutine()
            }
        }
    }

    override fun showNetworkError() {
        val param = GetListSurveyForUserParam().apply {
            applicationCode = "MSHOP"
            applicationURL = String.format(UrlHelper.instance.baseUrlFormat, SessionCache.instance.companyCode)
            userId = SessionCache.instance.userId
            userName = SessionCache.instance.loginObject?.userName
        }
        launch {
            LoadSurveyCoroutine(this@MainPresenterImpl, param)
        }
    }

    override fun showBranchList() {
        try {
            launch {
                try {
                    val deviceResponse = interactor.getDeviceInfo(MISACommon.deviceId)
                    val temp = resolveDeviceStatus(deviceResponse)
                    if (temp != null) {
                        withContext(Dispatchers.Main) {
                            view?.showDeviceStatus(temp)
                        }
                    }
                } catch (e: Exception) {
                    showLoginError(e)
                    e.logException()
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun isShiftOpened(): Boolean {
        try {
            val optionValueGettingStarted = DBOptionDL.instance.getDBOptionsByListOptionID("IsGettingStarted", SessionCache.instance.branchId
                    ?: "").firstOrNull()
            if (optionValueGettingStarted != null) {
                return optionValueGettingStarted.modifiedDate?.let {
                    DateFormatter.instance.daysBetween(it, Date()) < 30
                } ?: false
            }
        } catch (ex: Exception) {
            ex.logException()
        }
        return false
    }

    override fun showShiftScreen() {
        try {
            view?.showLoading()
            SyncController.instance.register(DataType.ALL,
                SyncCallbackHolder("HandlerSync", {
                    view?.hideLoading()
                    view?.showToast(AppResourceManager.instance.context.getString(R.string.common_label_sync_success), MessageType.DEFAULT)
                }, {
                    view?.hideLoading()
                    view?.showToast(AppResourceManager.instance.context.getString(R.string.common_label_sync_error), MessageType.ERROR)
                }))
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun showDashboard() {
        try {
            launch {
                RefreshNotificationCountCoroutine()
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun showProgress() {
        launch {
            LoadDataCoroutine(this@MainPresenterImpl)
        }
    }

    override fun showSurvey() {
        try {
            launch {
                try {
                    val loginParam = SessionCache.instance.loginParams ?: return@launch
                    val loginInfo = SessionCache.instance.loginObject ?: return@launch
                    val currentDate = MISACache.instance.getString("PREFIX_LOGOUTCACHED_LAST_SHOW_LICENSE_DATE")
                    val nowDate = DateFormatter.instance.format(Date(), "dd/MM/yyyy")
                    if (nowDate != currentDate) {
                        MISACache.instance.putString("PREFIX_LOGOUTCACHED_LAST_SHOW_LICENSE_DATE", nowDate)

                        val companyCode = StringUtils.nullToEmpty(loginParam.companyCode)

                        checkLicense(loginInfo, companyCode)
                    }
                } catch (e: Exception) {
                    e.logException()
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun showNotifications() {
        launch {
            CheckAccountStatusCoroutine(this@MainPresenterImpl)
        }
    }

    override fun showLicense() {
        launch(Dispatchers.IO) {
            try {
                // load DBOPTION
                AppSession.dbOptionValue = interactor.getDBOptionValue()
                //set Zone Id
                saveZoneId(AppSession.dbOptionValue.zoneID)
                withContext(Dispatchers.Main) {
                    view?.onZoneReady()
                }
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    private fun resolveDeviceStatus(deviceResponse: CheckDeviceInfoResponse): UserChangeType? {
        try {
            if (deviceResponse.deviceInfo?.isResetData == true) {
                val jsonLicenseInfo = SessionCache.instance.loginObject?.license_info_v2
                        ?: SessionCache.instance.loginObject?.license_info
                val licenseInfo = jsonLicenseInfo?.let { GsonHelper.instance.gson.fromJson<LicenseInfo>(it) }
                if (licenseInfo?.productPackCode?.isNotEmpty() == true) {
                    licenseInfo.productPackCode.let {
                        if (licenseInfo.productPackCode.equals(AppConstants.trialDbName, true)) {
                            return UserChangeType.DeleteTrialData
                        } else {
                            return UserChangeType.DeleteRealData
                        }
                    }
                }
            }
            if (deviceResponse.deviceInfo?.status == false) {
                return UserChangeType.DeviceRemoved
            }
        } catch (e: Exception) {
            e.logException()
        }
        return null
    }

    private fun showLoginError(e: Exception) {
        try {
            if (e is HttpException) {
                if (e.code() == 400) {
                    val errorJson = e.response()?.errorBody()?.string()
                    val loginError = errorJson?.let { GsonHelper.instance.gson.fromJson<LoginError>(it) }
                    loginError?.error?.let {
                        if (it.equals("invalid_companycode", true)) {
                            view?.showToast(AppResourceManager.instance.context.getString(R.string.login_msg_wrong_domain), MessageType.ERROR)
                        } else if (it.equals("invalid_grant", true)) {
                            view?.showToast(AppResourceManager.instance.context.getString(R.string.login_msg_wrong_info), MessageType.ERROR)
                        } else if (it.equals("access_denied", true)) {
                            view?.showToast(AppResourceManager.instance.context.getString(R.string.license_msg_user_forbidden), MessageType.ERROR)
                        } else {
                            view?.showToast(AppResourceManager.instance.context.getString(R.string.common_msg_error), MessageType.ERROR)
                        }
                        view?.hideProgress()
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    suspend fun checkLicense(loginInfo: ResponseLoginObject, companyCode: String): Boolean {
        try {
            val result = interactor.getLicense()
            val expireTime = result.data

            if (SaleBusinessUtils.instance.hasEnoughLicenseTime(expireTime)) return true

            view?.let {
                withContext(Dispatchers.Main) {
                    it.connectSaveLoginInfoService(expireTime, loginInfo, companyCode)
                }
            }
        } catch (e: Exception) {
            e.logException()
            return true
        }

        return false
    }


    private fun saveZoneId(zoneId: String?) {
        try {
            TimeZoneHelper.instance.setTimeZoneId(zoneId)
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun showMenu() {
        try {
            launch { UpdateBadgeCountCoroutine(this@MainPresenterImpl) }
        } catch (e: Exception) {
            e.logException()
        }
    }
    
    private fun applyUserRoles() {
        val branchInfo = SessionCache.instance.branchInfo ?: return
        val roles = branchInfo.roles ?: return
        AppSession.userRole = UserRole.NONE
        for (role in roles) {
            when (role.toInt()) {
                1 -> {
                    AppSession.userRole = UserRole.ADMIN_SYSTEM_MANAGER
                    break
                }
                3 -> {
                    AppSession.userRole = UserRole.ADMIN_CHAIN_STORE
                    break
                }
                10 -> {
                    AppSession.userRole = UserRole.ADMIN_SINGLE_STORE
                    break
                }
                13 -> {
                    AppSession.userRole = UserRole.CASHIER
                }
                16 -> {
                    AppSession.userRole = UserRole.ONLINE_SALE_MANAGER
                }
                17 -> {
                    AppSession.userRole = UserRole.ONLINE_SALE_EMPLOYEE
                }
                18 -> {
                    AppSession.userRole = UserRole.MARKETING_EMPLOYEE
                }
                19 -> {
                    AppSession.userRole = UserRole.CASHIER_EXCHANGE
                }
            }
        }
    }

    override fun startActivityFromContext(context: Context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val fingerPrintManager = ContextCompat.getSystemService(context, FingerprintManager::class.java)
                if (!MISACache.instance.isInstallFirstApp && fingerPrintManager != null
                        && fingerPrintManager.isHardwareDetected && fingerPrintManager.hasEnrolledFingerprints()) {
                    MISACache.instance.isInstallFirstApp = true
                    view?.showFingerprintLogin()
                }
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun showError() {
        launch(Dispatchers.IO) {
            try {
                AppSession.branch = interactor.getCurrentBranch()
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    override fun showMessage(message: String) {
        try {
            launch(Dispatchers.IO) {
                RegisterDeviceCoroutine(message)
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun showNotificationDetail(notification: Notification) {
        try {
            launch {
                try {
                    val result = withContext(Dispatchers.IO) { interactor.getNotificationDetailFromMShop(notification.notificationID) }
                    if (result?.success == true && result.data != null) {
                        result.data?.let {
                            if (it.contentDetail?.isNotEmpty() == true) {
                                view?.let { screen ->
                                    withContext(Dispatchers.Main) {
                                        ShowNotificationDetailCoroutine(screen, result)
                                    }
                                }
                                notification.isRead = true
                                interactor.setNotification(notification)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.logException()
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }
}
