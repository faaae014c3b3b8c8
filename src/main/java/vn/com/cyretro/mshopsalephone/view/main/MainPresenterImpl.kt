/*
 * Backs the main screen: each public call starts one background task (sync, survey, device,
 * license, account and notification checks, option and branch loading) and reports back through
 * the view, switching to Dispatchers.Main before view calls that follow IO work. State is shared
 * through SessionCache (login, branch, user), AppSession (options, branch, role) and the MISACache
 * key-value store, which also remembers what was already shown. Small private classes each wrap
 * one operation and reach the repository through the presenter's interactor; two of them run
 * synchronously on the caller's thread. loadDBOption must finish before onZoneReady fires, and
 * logout starts sync and device unregistration together.
 */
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
import app.util.logException
import sync.model.DataType
import sync.model.UserChangeType
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.model.LoginError
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.other.DBOptionValue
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
import android.annotation.SuppressLint
import app.base.mvp.MvpView
import app.util.ExceptionLogger
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.entities.response.SurveyResult
import vn.com.cyretro.mshopsalephone.enums.DeviceType
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

/**
 * Most entry points catch and log every exception instead of rethrowing, so a failed step leaves
 * the screen unchanged apart from hiding any loading indicator the step had shown.
 */
class MainPresenterImpl(view: MainScreenView, val interactor: MainRepository) : BaseCoroutinePresenter<MainScreenView>(view), MainView {
    override fun logout() {
        try {
            view?.showLoading()
            // A full sync runs before logout; both callbacks hide the loading and progress
            // indicators, and only the failure callback adds an error toast.
            SyncController.getInstance().startSynchronize(DataType.ALL,
                SyncCallbackHolder("Logout", {
                    view?.hideLoading()
                    view?.hideProgress()
                }, {
                    view?.showToast(AppResourceManager.getInstance().getString(R.string.common_label_sync_error), MessageType.ERROR)
                    view?.hideLoading()
                    view?.hideProgress()
                }))
        } catch (e: Exception) {
            view?.hideLoading()
            view?.hideProgress()
            e.logException()
        } finally {
            // finally runs whether or not startSynchronize threw, so device unregistration is
            // always launched on IO, immediately and in parallel with the sync rather than after
            // its callbacks.
            launch(Dispatchers.IO) {
                unregisterDeviceCoroutine()
            }
        }
    }

    override fun loadSurvey() {
        val param = GetListSurveyForUserParam().apply {
            applicationCode = "MSHOP"
            applicationURL = String.format(UrlHelper.instance.baseUrlFormat, SessionCache.companyCode)
            userId = SessionCache.userId
            userName = SessionCache.loginObject?.userName
        }
        launch {
            LoadSurveyCoroutine(this@MainPresenterImpl, param).execute()
        }
    }

    /**
     * The outer try only covers starting the coroutine; failures of the network call surface in
     * the inner catch.
     */
    override fun checkDeviceStatus() {
        try {
            launch {
                try {
                    val deviceResponse = interactor.getDeviceInfo(MISACommon.deviceId)
                    // Null means nothing to report, so the view is told only about a reset or a
                    // removed device.
                    val changeType = resolveDeviceStatus(deviceResponse)
                    if (changeType != null) {
                        withContext(Dispatchers.Main) {
                            view?.showUserChange(changeType)
                        }
                    }
                } catch (e: Exception) {
                    // Only an HTTP 400 with a parseable error body produces a message; any other
                    // failure is just logged.
                    showLoginError(e)
                    e.logException()
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun isGettingStartedRecent(): Boolean {
        try {
            // Reads the first "IsGettingStarted" option of the current branch, using an empty
            // branch id when none is cached.
            val optionValueGettingStarted = DBOptionDL.getInstance().getDBOptionsByListOptionID("IsGettingStarted", SessionCache.branchId
                    ?: "").firstOrNull()
            if (optionValueGettingStarted != null) {
                return optionValueGettingStarted.modifiedDate?.let {
                    // Recent means fewer than 30 days since the option was modified: 29 days gives
                    // true, 30 gives false, and a missing modified date gives false.
                    DateFormatter.daysBetween(it, Date()) < 30
                } ?: false
            }
        } catch (ex: Exception) {
            ex.logException()
        }
        return false
    }

    override fun syncData() {
        try {
            view?.showLoading()
            // Same full sync as logout, but success shows a confirmation toast and no device
            // unregistration follows.
            SyncController.getInstance().startSynchronize(DataType.ALL,
                SyncCallbackHolder("HandlerSync", {
                    view?.hideLoading()
                    view?.showToast(AppResourceManager.getInstance().getString(R.string.common_label_sync_success), MessageType.DEFAULT)
                }, {
                    view?.hideLoading()
                    view?.showToast(AppResourceManager.getInstance().getString(R.string.common_label_sync_error), MessageType.ERROR)
                }))
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun refreshNotificationCount() {
        try {
            launch {
                refreshNotificationCountCoroutine()
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun loadData() {
        launch {
            loadDataCoroutine()
        }
    }

    override fun checkLicenseDaily() {
        try {
            launch {
                try {
                    // With no cached login parameters or login object the check returns before
                    // touching the stored date, so it runs again on a later call.
                    val loginParam = SessionCache.loginParams ?: return@launch
                    val loginInfo = SessionCache.loginObject ?: return@launch
                    val currentDate = MISACache.getInstance().getString("PREFIX_LOGOUTCACHED_LAST_SHOW_LICENSE_DATE")
                    val nowDate = DateFormatter.formatDate(Date(), "dd/MM/yyyy")
                    // Limits the check to once per calendar day: a second call on the same day
                    // finds the formatted strings equal and does nothing.
                    if (nowDate != currentDate) {
                        // The date is stored before the license request, so a failed request is
                        // not retried until the next day.
                        MISACache.getInstance().putString("PREFIX_LOGOUTCACHED_LAST_SHOW_LICENSE_DATE", nowDate)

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

    override fun loadDBOption() {
        launch(Dispatchers.IO) {
            try {
                // load DBOPTION
                AppSession.dbOptionValue = interactor.getDBOptionValue()
                //set Zone Id
                saveZoneId(AppSession.dbOptionValue.zoneID)
                // onZoneReady is sent only after both the options and the time zone are set; an
                // exception while loading options skips it entirely.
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
            // A data reset takes precedence over removal: with a non-empty product pack the result
            // is a delete type even if the device status is also false.
            if (deviceResponse.deviceInfo?.isResetData == true) {
                // Prefers the v2 license JSON and falls back to the older field.
                val jsonLicenseInfo = SessionCache.loginObject?.license_info_v2
                        ?: SessionCache.loginObject?.license_info
                val licenseInfo = jsonLicenseInfo?.let { GsonHelper.getGson().fromJson<LicenseInfo>(it) }
                if (licenseInfo?.productPackCode?.isNotEmpty() == true) {
                    licenseInfo.productPackCode.let {
                        // A case-insensitive match with the trial database name selects trial
                        // deletion; any other pack code selects real-data deletion.
                        if (licenseInfo.productPackCode.equals(AppConstants.trialDbName, true)) {
                            return UserChangeType.DeleteTrialData
                        } else {
                            return UserChangeType.DeleteRealData
                        }
                    }
                }
            }
            // Reached also when a reset is flagged but no pack code is available, so such a device
            // is reported only if its status is false.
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
            // errorBody().string() reads the body once; the mapped message is chosen from the
            // error field of the parsed LoginError.
            if (e is HttpException) {
                if (e.code() == 400) {
                    val errorJson = e.response()?.errorBody()?.string()
                    val loginError = errorJson?.let { GsonHelper.getGson().fromJson<LoginError>(it) }
                    loginError?.error?.let {
                        if (it.equals("invalid_companycode", true)) {
                            view?.showToast(AppResourceManager.getInstance().getString(R.string.login_msg_wrong_domain), MessageType.ERROR)
                        } else if (it.equals("invalid_grant", true)) {
                            view?.showToast(AppResourceManager.getInstance().getString(R.string.login_msg_wrong_info), MessageType.ERROR)
                        } else if (it.equals("access_denied", true)) {
                            view?.showToast(AppResourceManager.getInstance().getString(R.string.license_msg_user_forbidden), MessageType.ERROR)
                        } else {
                            view?.showToast(AppResourceManager.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
                        }
                        // The progress indicator is hidden only on this path; other errors leave
                        // it as it was.
                        view?.hideProgress()
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * Returns true when enough license time remains or when the request fails; otherwise asks the
     * view, on Main, to save login info with the expiry and returns false, even when no view is
     * attached.
     */
    suspend fun checkLicense(loginInfo: ResponseLoginObject, companyCode: String): Boolean {
        try {
            val result = interactor.getLicense()
            val expireTime = result.data

            if (SaleBusinessUtils.hasEnoughLicenseTime(expireTime)) return true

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


    /**
     * Swallows failures so a bad zone id cannot stop loadDBOption from reaching onZoneReady.
     */
    fun saveZoneId(zoneId: String?) {
        try {
            TimeZoneHelper.setTimeZoneId(zoneId)
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun updateBadgeCount() {
        try {
            launch { updateBadgeCountCoroutine() }
        } catch (e: Exception) {
            e.logException()
        }
    }
    
    /**
     * Without cached branch info or roles the current role is left untouched rather than reset.
     */
    fun applyUserRoles() {
        val branchInfo = SessionCache.branchInfo ?: return
        val roles = branchInfo.roles ?: return
        // Resets to NONE so a list with no recognised role yields NONE.
        AppSession.userRole = UserRole.NONE
        // The three admin roles stop the scan at the first one found; any other known role only
        // overwrites, so the last one seen wins. For example [CASHIER, ADMIN_CHAIN_STORE] ends as
        // ADMIN_CHAIN_STORE and [CASHIER, ONLINE_SALE_MANAGER] as ONLINE_SALE_MANAGER.
        for (role in roles) {
            when (role.toInt()) {
                UserRole.ADMIN_SYSTEM_MANAGER.value -> {
                    AppSession.userRole = UserRole.ADMIN_SYSTEM_MANAGER
                    break
                }
                UserRole.ADMIN_CHAIN_STORE.value -> {
                    AppSession.userRole = UserRole.ADMIN_CHAIN_STORE
                    break
                }
                UserRole.ADMIN_SINGLE_STORE.value -> {
                    AppSession.userRole = UserRole.ADMIN_SINGLE_STORE
                    break
                }
                UserRole.CASHIER.value -> {
                    AppSession.userRole = UserRole.CASHIER
                }
                UserRole.ONLINE_SALE_MANAGER.value -> {
                    AppSession.userRole = UserRole.ONLINE_SALE_MANAGER
                }
                UserRole.ONLINE_SALE_EMPLOYEE.value -> {
                    AppSession.userRole = UserRole.ONLINE_SALE_EMPLOYEE
                }
                UserRole.MARKETING_EMPLOYEE.value -> {
                    AppSession.userRole = UserRole.MARKETING_EMPLOYEE
                }
                UserRole.CASHIER_EXCHANGE.value -> {
                    AppSession.userRole = UserRole.CASHIER_EXCHANGE
                }
            }
        }
    }

    override fun checkFingerprintSuggest(context: Context) {
        try {
            // FingerprintManager exists only from API 23, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val fingerPrintManager = ContextCompat.getSystemService(context, FingerprintManager::class.java)
                if (!MISACache.getInstance().isInstallFirstApp && fingerPrintManager != null
                        && fingerPrintManager.isHardwareDetected && fingerPrintManager.hasEnrolledFingerprints()) {
                    // The flag is set before the prompt, so the suggestion appears at most once,
                    // and only while fingerprint hardware is present with fingerprints enrolled.
                    MISACache.getInstance().setInstallFirstApp(true)
                    view?.showFingerprintLogin()
                }
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun loadCurrentBranch() {
        launch(Dispatchers.IO) {
            try {
                // On failure the previously stored branch stays in AppSession.
                AppSession.branch = interactor.getCurrentBranch()
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    override fun registerDevice(message: String) {
        try {
            launch(Dispatchers.IO) {
                registerDeviceCoroutine(message)
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun showNotificationDetail(notification: Notification) {
        try {
            launch {
                try {
                    // A notification without an id is requested with an empty string.
                    val result = withContext(Dispatchers.IO) { interactor.getNotificationDetailFromMShop(notification.notificationID ?: "") }
                    // Detail is shown only for a successful response with non-empty content;
                    // otherwise the notification is not marked as read.
                    if (result?.success == true && result.data != null) {
                        result.data?.let {
                            if (it.contentDetail?.isNotEmpty() == true) {
                                view?.let { screen ->
                                    withContext(Dispatchers.Main) {
                                        showNotificationDetailCoroutine(screen, result)
                                    }
                                }
                                // Marked read and saved even when no view is attached to show the
                                // detail.
                                notification.isRead = true
                                interactor.saveNotification(notification)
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


    @SuppressLint("CheckResult")
    override fun getLicenseInfo(
        licenseInfo: String,
        loginObject: ResponseLoginObject,
        token: String,
    ) {
        try {
            // An empty license string is ignored without any view call.
            if (licenseInfo.isNotEmpty()) {
                val licenseInfoObject = MISACommon.parseToObject<LicenseInfo>(
                    licenseInfo,
                    LicenseInfoTypeToken(),
                    LicenseInfo::class.java
                )
                // A null LicenseInfo is taken to mean the server sent an error, so the same text
                // is parsed again as LoginError for the view.
                if (licenseInfoObject == null) {
                    //Nếu lỗi trả lỗi về cho client
                    val loginError =
                        MISACommon.parseToObject(licenseInfo, LoginErrorTypeToken(), null)
                    view?.hideLoading()
                    view?.showErrorGetServer(loginError)
                } else {
                    launch {
                        // Forwards the parsed license, roles and token to the view through
                        // SaveLoginInfoCoroutine.
                        SaveLoginInfoCoroutine(
                            view = view,
                            info = licenseInfoObject,
                            loginObject = loginObject,
                            token = token
                        ).execute()
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun checkAccountStatus() {
        launch {
            CheckAccountStatusCoroutine(
                presenter = this@MainPresenterImpl
            ).execute()
        }
    }

    override fun loadSurvey(param: GetListSurveyForUserParam) {
        launch {
            LoadSurveyCoroutine(
                presenter = this@MainPresenterImpl,
                param = param
            ).execute()
        }
    }

    /**
     * This runs on the caller's thread, not in a launched coroutine.
     */
    override fun fetchServiceData(): DBOptionValue =
        FetchServiceDataCoroutine(this@MainPresenterImpl).execute()

    /**
     * Also runs synchronously on the caller's thread; null arguments are passed on as empty
     * strings.
     */
    override fun sendServiceRequest(phoneNumber: String?, shiftNumber: String?) =
        SendServiceRequestCoroutine(this@MainPresenterImpl, phoneNumber, shiftNumber).execute()
}

/**
 * Hands a parsed license to the main screen; it launches nothing itself despite its name.
 */
private class SaveLoginInfoCoroutine(
    private val view: MvpView?,
    private val info: LicenseInfo?,
    private val loginObject: ResponseLoginObject,
    private val token: String,
) {
    fun execute() {
        try {
            // A view that is null or not a MainScreenView makes this cast throw, which ends in the
            // catch below and is logged.
            val mainView = view as MainScreenView
            if (info != null) {
                mainView.showLicenseInfo(info, loginObject.roles, token)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}

/**
 * Notifies the view only when the server's account status differs from the last cached one.
 */
private class CheckAccountStatusCoroutine(
    private val presenter: MainPresenterImpl,
) {
    suspend fun execute() {
        try {
            val response = withContext(Dispatchers.IO) {
                val service = ApiServiceImpl.getInstance()
                service.getAllowMISAIDStatus(SessionCache.userId ?: "")
            }
            if (response.success) {
                val newStatus = response.data?.accountStatus
                if (newStatus != null) {
                    val cache = MISACache.getInstance()
                    // The cache default of -1 makes the first successful check with any real
                    // status count as a change.
                    val oldStatus = cache.getInt("PREFIX_LOGOUTCACHE_ACCOUNT_STATUS", -1)
                    // For example, cached 1 and new 2 stores 2 and notifies; a later check
                    // returning 2 again does nothing.
                    if (oldStatus != newStatus) {
                        cache.putInt("PREFIX_LOGOUTCACHE_ACCOUNT_STATUS", newStatus)
                        withContext(Dispatchers.Main) {
                            presenter.view?.onAccountStatusChanged()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}

/**
 * Fetches the user's surveys and shows the first unfinished one aimed at Android phones.
 */
private class LoadSurveyCoroutine(
    private val presenter: MainPresenterImpl,
    private val param: GetListSurveyForUserParam,
) {
    suspend fun execute() {
        try {
            val response = presenter.interactor.getListSurveyForUser(param)
            val surveyResult = response.data?.surveyResult?.let {
                GsonHelper.getGson().fromJson<SurveyResult>(it)
            }
            val urlPerformSurvey = response.data?.urlPerformSurvey
            // Without a survey URL nothing is shown, even when survey results exist.
            if (urlPerformSurvey != null) {
                withContext(Dispatchers.Main) {
                    try {
                        //Lấy ra chi tiết khảo sát
                        val surveyDetail = surveyResult?.data?.firstOrNull {
                            // deviceType is a semicolon-separated list matched by exact element,
                            // so a list containing "12" does not match a value of 1.
                            it.deviceType?.split(";")?.contains(DeviceType.ANDROID_PHONE.value.toString()) == true && !it.IsFinishServey
                        }
                        if (surveyDetail != null) {
                            // The survey id replaces the ##serveyID## placeholder in the URL, or
                            // an empty string when the id is null.
                            presenter.view?.showSurvey(
                                urlPerformSurvey.replace(
                                    "##serveyID##", surveyDetail.ServeyID ?: ""
                                ), surveyDetail
                            )
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}

/**
 * Runs a blocking repository read on whatever thread calls execute.
 */
private class FetchServiceDataCoroutine(
    private val presenter: MainPresenterImpl,
) {
    /**
     * Exceptions from the repository propagate to the caller; nothing here catches them.
     */
    fun execute(): DBOptionValue = presenter.interactor.getDBOptionValue()
}

private class SendServiceRequestCoroutine(
    private val presenter: MainPresenterImpl,
    private val phoneNumber: String?,
    private val shiftNumber: String?,
) {
    /**
     * phoneNumber is passed as cashierId and shiftNumber as branchId.
     */
    fun execute() = presenter.interactor.getShiftRecord(
        cashierId = phoneNumber ?: "", branchId = shiftNumber ?: ""
    )
}

/**
 * Parses [json] as the token's type, then as [fallback] when one is given; null when neither
 * parse succeeds.
 */
private fun <T> MISACommon.parseToObject(json: String, token: TypeToken<out T?>, fallback: Class<T>?): T? {
    try {
        // A successful parse that yields null, such as the JSON literal null, is returned at once
        // and skips the fallback.
        return GsonHelper.getGson().fromJson<T>(json, token.type)
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
    try {
        // Reached only when the token parse threw; with no fallback class the let yields null.
        return fallback?.let { GsonHelper.getGson().fromJson(json, it) }
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
    return null
}

/**
 * Subclassing TypeToken keeps the generic type so Gson can read it through token.type; the
 * LicenseInfo token is used with a class fallback, the LoginError token without one.
 */
private class LicenseInfoTypeToken : TypeToken<LicenseInfo?>()
private class LoginErrorTypeToken : TypeToken<LoginError>()
