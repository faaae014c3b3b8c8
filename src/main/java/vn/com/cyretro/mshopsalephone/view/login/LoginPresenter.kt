/*
 * Drives the login screen from the typed domain to a started sync. It validates the domain and the
 * inputs, checks the domain's licence and authenticates. The signed-in response is then walked
 * through licence, branch-limit, branch, role, access-time, device and auto-ID checks before the
 * session and account are saved and a full sync starts. showLoginError stores the response and
 * credentials in the presenter's fields, then either hands off to a second-factor step or calls
 * runLoginFlow, which reads those fields back. When several branches come back, the view gets the
 * list and the flow resumes through onLoginSuccess into processBranch. Failure paths report to the
 * view and stop the flow, and most of them hide loading first.
 */
package vn.com.cyretro.mshopsalephone.view.login

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.resources.AppResourceManager
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import sync.model.DataType
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.business.LicenseBusiness
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.entities.model.AccessTime
import vn.com.cyretro.mshopsalephone.entities.model.DeviceInfo
import vn.com.cyretro.mshopsalephone.entities.model.InsertDeviceResponse
import vn.com.cyretro.mshopsalephone.entities.model.LoginError
import vn.com.cyretro.mshopsalephone.entities.model.RequestDevice
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.entities.other.DBOptionValue
import vn.com.cyretro.mshopsalephone.entities.other.Language
import vn.com.cyretro.mshopsalephone.entities.response.EnumLicenseType
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.enums.AccountStatus
import vn.com.cyretro.mshopsalephone.enums.AppLanguage
import vn.com.cyretro.mshopsalephone.enums.CardStatus
import vn.com.cyretro.mshopsalephone.enums.ContactChannel
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.StoreType
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.RequestLoginParam
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.RequestAutoID
import vn.com.cyretro.mshopsalephone.worker.util.AppConstants
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.LanguageHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.ShopCodes
import vn.com.cyretro.mshopsalephone.worker.util.TimeZoneHelper
import vn.com.cyretro.mshopsalephone.entities.other.MISAAuthenData
import vn.com.cyretro.mshopsalephone.entities.request.CodeAuthen2StepParam
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

/**
 * Every call on the view goes through a safe call, so nothing is shown while the view is null. The
 * repository does the domain check, the login, the device insert, the auto-ID request and account
 * storage, and each of these calls is wrapped in withContext off the main dispatcher.
 */
class LoginPresenter(view: LicenseCheckView, private val repository: LoginDataSource) :
    BaseCoroutinePresenter<LicenseCheckView>(view), LoginView {
    /**
     * Set by showLoginError when the response asks for a second factor, and by changeLoginMethod
     * when the user picks another channel. clearRefusedLogin resets it to null.
     */
    internal var twoFactorMethod: ContactChannel? = null
    /**
     * password and username are written only by showLoginError after a non-null authenticate
     * result. runLoginFlow reads them back, and clearRefusedLogin wipes them.
     */
    private var password: String? = null
    private var username: String? = null
    /**
     * Holds the subdomain taken from the typed domain, not the full text the user typed.
     * changeLoginMethod sends it with the second-factor request.
     */
    internal var companyCode: String? = null
    /**
     * Non-null only between a successful authenticate and clearRefusedLogin. runLoginFlow does
     * nothing while it is null, and checkAccessTime takes its times from here rather than from its
     * parameter.
     */
    internal var loginResponse: ResponseLoginObject? = null
    /**
     * getLanguages hands out this same list, so a caller sees showInvalidLogin clear and refill
     * it.
     */
    private var languages =  ArrayList<Language>()
    /**
     * Replaced by setLanguage, or by showInvalidLogin when a listed code matches the current
     * language.
     */
    private var selectedLanguage = Language()
    /**
     * Returns true only for a well-formed domain whose licence data passes. On that path loading
     * is still visible, because the caller goes on to authenticate. The pattern must match the
     * whole string: "shop.a1" passes, while "shop-a" and "" fail, since a hyphen is outside the
     * class and + needs at least one character.
     */
    suspend fun checkDomain(domain: String): Boolean {
        view?.showLoading()
        try {
            val pattern = Pattern.compile("[a-zA-Z0-9.]+")
            if (!pattern.matcher(domain).matches()) {
                view?.hideLoading()
                view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.login_msg_domain_invalid), MessageType.ERROR)
                return false
            }
            // Any exception from the repository lands in the catch below, which hides loading,
            // shows the general error and returns false.
            val response = withContext(Dispatchers.Default) {
                //kiểm tra domain
                repository.fetchDomainAndLicense(domain)
            }
            if (response.data != null) {
                // An OCM licence is turned away before the status is looked at, so even a valid
                // status cannot pass it.
                if (response.data?.licenseInfo?.licenseType == EnumLicenseType.OCM.value) {
                    view?.hideLoading()
                    view?.showDomainError(domain)
                    return false
                }
                // Only a status outside INVALID, TAKEBACK and BLOCKED returns true, and null counts as
                // outside. Every other path hides loading and returns false.
                when (response.data?.status) {
                    CardStatus.INVALID -> {
                        view?.hideLoading()
                        view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.license_msg_invalid), MessageType.ERROR)
                        return false
                    }
                    CardStatus.TAKEBACK -> {
                        view?.hideLoading()
                        view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
                        return false
                    }
                    CardStatus.BLOCKED -> {
                        view?.hideLoading()
                        // BLOCKED hands the licence info and the domain to the view instead of
                        // showing a toast.
                        view?.showLicenseValid(response.data!!.licenseInfo, domain)
                        return false
                    }
                    else -> return true
                }
            } else {
                // Missing data shows the invalid-licence message, then falls through to the false
                // return at the end.
                view?.hideLoading()
                view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.license_msg_invalid), MessageType.ERROR)
            }
        } catch (e: Exception) {
            view?.hideLoading()
            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
            ExceptionLogger.logException(e)
        }
        return false
    }

    /**
     * Returns at once. The channel change and its network request run in a coroutine on this
     * presenter's scope.
     */
    override fun setLoginType(type: ContactChannel) {
        launch {
            changeLoginMethod(type)
        }
    }

    /**
     * Copies the credentials, the device id and the response into SessionCache, replacing whatever
     * the last session left there. groupId is only overwritten when the response carries an
     * environment, so a null environment keeps the earlier group.
     */
    private fun saveLoginSession(branchInfo: BranchInfo?, companyCode: String?,
                                 username: String?, password: String?,
                                 responseObject: ResponseLoginObject) {
        val loginInfo = RequestLoginParam()
        loginInfo.username = username
        loginInfo.password = password
        loginInfo.companyCode = companyCode
        loginInfo.androidId = MISACommon.getDeviceId()
        SessionCache.loginParams = loginInfo
        responseObject.environment?.let { SessionCache.groupId = it }
        SessionCache.loginObject = responseObject
        SessionCache.accessToken = responseObject.access_token
        SessionCache.branchInfo = branchInfo
        SessionCache.companyCode = companyCode
        SessionCache.userId = responseObject.userId
        // Called after every field is set, so the network clients are rebuilt with the full new
        // session in place.
        MISACommon.clearNetworkState()
    }

    /**
     * Returns a branch only when the JSON list holds exactly one. Several go to chooseBranch,
     * which shows the list and returns null, so runLoginFlow stops and waits for onLoginSuccess.
     * An empty list shows the general error. A null or empty branch string only hides loading,
     * with no message.
     */
    private fun parseBranchInfo(responseObject: ResponseLoginObject, companyCode: String?,
                                username: String?, password: String?): BranchInfo? {
        val branch = responseObject.branch
        if (branch != null && branch.length > 0) {
            val branchInfo = GsonHelper.gson.fromJson<ArrayList<BranchInfo>>(branch)
            if (branchInfo.size == 1) {
                return branchInfo.firstOrNull()
            } else if (branchInfo.size > 1) {
                return chooseBranch(branchInfo, companyCode, username, password, responseObject)
            } else {
                view?.hideLoading()
                view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
            }
        } else {
            view?.hideLoading()
        }
        return null
    }

    /**
     * Same outcome as parseBranchInfo, but a null parse result or an empty list shows the general
     * error without hiding loading. Gson returns null for a null string, which is why the size is
     * read through the null checks.
     */
    private fun parseBranchInfoList(responseObject: ResponseLoginObject, companyCode: String?,
                                    username: String?, password: String?): BranchInfo? {
        val listType = object : TypeToken<ArrayList<BranchInfo>>() {}.type
        val branchInfo = GsonHelper.gson.fromJson<ArrayList<BranchInfo>>(responseObject.branch, listType)
        if (branchInfo != null && branchInfo.size == 1) {
            return branchInfo.firstOrNull()
        } else if ((if (branchInfo != null) branchInfo.size else 0) > 1) {
            return chooseBranch(branchInfo, companyCode, username, password, responseObject)
        }
        view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
        return null
    }

    /**
     * Calls notifySynchronizing when the device asks for a data reset, when the company differs
     * from the one cached, or when the branch differs. Both comparisons ignore case, so an old
     * "ABC" and a new "abc" count as the same. A company change returns early and skips the branch
     * check. A null companyCode skips the company check, and a null branchID skips the branch
     * check.
     */
    private fun verifyDeviceAndBranch(companyCode: String?, branchInfo: BranchInfo, loginObject: ResponseLoginObject) {
        val deviceInfo = loginObject.device_info?.let { GsonHelper.gson.fromJson<DeviceInfo>(it) }
        if (deviceInfo != null) {
            if (deviceInfo.isResetData()) {
                SyncController.getInstance().notifySynchronizing()
            }
        }
        // These are the previous session's values. completeLoginFlow calls this before
        // saveLoginSession, which would otherwise have overwritten them with the new ones.
        val oldBranch = SessionCache.branchId
        val oldCompanyCode = SessionCache.companyCode
        if (companyCode != null && !TextUtils.equals(companyCode.lowercase(Locale.getDefault()), oldCompanyCode?.lowercase(Locale.getDefault()))) {
            SyncController.getInstance().notifySynchronizing()
            return
        }
        if (branchInfo.branchID == null) {
            return
        }
        if (TextUtils.equals(branchInfo.branchID?.lowercase(Locale.getDefault()), oldBranch?.lowercase(Locale.getDefault()))) {
            return
        } else {
            SyncController.getInstance().notifySynchronizing()
        }
    }

    /**
     * Prefers license_info_v2 and falls back to license_info. A licence that LicenseBusiness
     * rejects goes to the view through onLicenseLoaded, with null credentials turned into "". A
     * missing licence shows the general error. Only a valid licence returns true.
     */
    private fun validateLicense(responseObject: ResponseLoginObject, companyCode: String?,
                                username: String?, password: String?): Boolean {
        val licenseString = if (responseObject.license_info_v2 != null) responseObject.license_info_v2 else responseObject.license_info
        val licenseInfo = if ((licenseString != null)) GsonHelper.gson.fromJson<LicenseInfo>(licenseString) else null
        if (licenseInfo != null) {
            //Tinh trang license
            if (LicenseBusiness.isLicenseValid(licenseInfo)) {
                return true
            }
            view?.hideLoading()
            view?.onLicenseLoaded(licenseInfo, responseObject, companyCode.orEmpty(), username.orEmpty(), password.orEmpty())
        } else {
            view?.hideLoading()
            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
        }
        return false
    }

    /**
     * A role change for this branch starts a sync notification. Otherwise nothing happens.
     */
    private fun promptBranchSync(branchInfo: BranchInfo) {
        if (RolePermissions.hasRoleChangeForBranch(branchInfo)) {
            SyncController.getInstance().notifySynchronizing()
        }
    }

    /**
     * True means the flow must stop: the licence allows fewer branches than are active, and the
     * view has been shown the licence details. Licences whose pack code matches
     * ShopCodes.getPackCode() are never limited. Example: numberOfBranch 3 with active_branch 5
     * gives true, while 5 with 5 gives false. A null licence string parses to null and gives
     * false.
     */
    private fun checkBranchLimit(responseObject: ResponseLoginObject, companyCode: String?): Boolean {
        val branches = responseObject.active_branch
        val licenseString =
            if (responseObject.license_info_v2 != null) responseObject.license_info_v2 else responseObject.license_info
        val licenseInfo = GsonHelper.gson.fromJson(licenseString, LicenseInfo::class.java)
        if (licenseInfo != null) {
            if (!licenseInfo.productPackCode.equals(ShopCodes.getPackCode(), ignoreCase = true)) {
                if (licenseInfo.numberOfBranch < branches) {
                    view?.hideLoading()
                    view?.showLicenseInfo(responseObject.roles.orEmpty(), licenseInfo, branches, companyCode.orEmpty())
                    return true
                }
            }
        }
        return false
    }

    /**
     * Decides from the single role picked by getPrimaryRole. [MARKETING_EMPLOYEE] is refused,
     * while [MARKETING_EMPLOYEE, CASHIER] resolves to CASHIER and is allowed. A refusal hides
     * loading and shows the no-permission message.
     */
    private fun checkLoginPermission(roleIds: List<Int>?): Boolean {
        val userRole = getPrimaryRole(roleIds)
        val isValidRole = userRole != UserRole.NONE &&   //Không có vai trò
            userRole != UserRole.ONLINE_SALE_MANAGER &&  //Quản lý bán online
            userRole != UserRole.ONLINE_SALE_EMPLOYEE &&  //Nhân viên bán online
            userRole != UserRole.MARKETING_EMPLOYEE //Nhân viên marketing
        if (!isValidRole) {
            view?.hideLoading()
            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance()
                    .getString(R.string.login_msg_no_permission_login), MessageType.ERROR)
        }
        return isValidRole
    }

    /**
     * Any role from the first group wins at once, wherever it sits in the list. Online-sale and
     * marketing roles are only kept as a fallback, and the last one seen is used. Example:
     * [ONLINE_SALE_EMPLOYEE, CASHIER] gives CASHIER, while [MARKETING_EMPLOYEE]
     * gives MARKETING_EMPLOYEE. A null or empty list, or one holding only other roles, gives NONE.
     */
    private fun getPrimaryRole(roleIds: List<Int>?): UserRole {
        var primaryRole = UserRole.NONE
        if (roleIds != null) {
            for (roleValue in roleIds) {
                val currentRole = UserRole.fromValue(roleValue)
                when (currentRole) {
                    UserRole.ADMIN_SYSTEM_MANAGER, UserRole.ADMIN_CHAIN_STORE, UserRole.ADMIN_SINGLE_STORE, UserRole.CASHIER, UserRole.CASHIER_EXCHANGE, UserRole.SALE_EMPLOYEE -> return currentRole
                    UserRole.ONLINE_SALE_MANAGER, UserRole.ONLINE_SALE_EMPLOYEE, UserRole.MARKETING_EMPLOYEE -> primaryRole = currentRole
                    else -> {
                    }
                }
            }
        }
        return primaryRole
    }

    /**
     * Resumes from the fields stored by showLoginError, and does nothing when loginResponse is
     * null. The order is licence, branch limit, branch choice, then processBranch. Each step that
     * fails has already reported to the view, so the coroutine just returns.
     */
    internal fun runLoginFlow() {
        launch(Dispatchers.Main) {
            try {
                loginResponse?.let { response ->
                    val code = companyCode ?: ""
                    val user = username ?: ""
                    val pass = password ?: ""

                    if (!validateLicense(response, code, user, pass)) return@launch
                    if (checkBranchLimit(response, code)) return@launch

                    val branchInfo = parseBranchInfo(response, code, user, pass) ?: return@launch
                    processBranch(branchInfo, code, user, pass, response)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * After the role gate, a branch whose roles include an admin role takes the shorter
     * completeLoginWithBranch path. Every other branch goes through the full device and access
     * checks in completeLoginFlow.
     */
    suspend fun processBranch(
        branchInfo: BranchInfo,
        companyCode: String,
        username: String,
        password: String,
        responseObject: ResponseLoginObject
    ) {
        if (!checkLoginPermission(branchInfo.roles)) return

        val branchRoles = RolePermissions.toRoleList(branchInfo.roles)
        val isBranchFirst = RolePermissions.hasAdminRoleIn(branchRoles)

        if (isBranchFirst) {
            completeLoginWithBranch(branchInfo, companyCode, username, password, responseObject)
        } else {
            completeLoginFlow(branchInfo, companyCode, username, password, responseObject)
        }
    }

    /**
     * The order carries state. verifyDeviceAndBranch must compare against the old SessionCache
     * before saveLoginSession replaces it. saveLoginSession must run before checkDeviceStatus and
     * saveAutoId, because getAutoIdRequest and the LIMITED branch read SessionCache.
     */
    private suspend fun completeLoginFlow(
        branchInfo: BranchInfo,
        companyCode: String,
        username: String,
        password: String,
        responseObject: ResponseLoginObject
    ) {
        verifyDeviceAndBranch(companyCode, branchInfo, responseObject)
        promptBranchSync(branchInfo)
        saveLoginSession(branchInfo, companyCode, username, password, responseObject)
        // The access-time window is read from the stored loginResponse rather than from
        // responseObject.
        if (!checkAccessTime(loginResponse?.access_time, loginResponse?.server_time)) return
        // Returns true only for an ACTIVE device. Every other status stops the flow here, after the
        // view has been given the matching screen or message.
        if (!checkDeviceStatus(responseObject, companyCode)) return
        if (!saveAutoId()) return

        // The sync result reaches the view only through the callbacks set in syncAndLoadData, so
        // the account is saved without waiting for either callback.
        syncAndLoadData()
        saveAccountAndOpen(companyCode, username, password, responseObject)

        // Cleared only once the whole flow has run.
        MISACache.getInstance().putBoolean("IS_SHOW_SELECTED_ACCOUNT", false)
    }

    /**
     * Skips verifyDeviceAndBranch, the access-time check, the device status check and the auto-ID
     * save, and goes straight to saving the session and starting the sync.
     */
    private suspend fun completeLoginWithBranch(
        branchInfo: BranchInfo,
        companyCode: String,
        username: String,
        password: String,
        responseObject: ResponseLoginObject
    ) {
        promptBranchSync(branchInfo)
        saveLoginSession(branchInfo, companyCode, username, password, responseObject)
        syncAndLoadData()
        saveAccountAndOpen(companyCode, username, password, responseObject)
        MISACache.getInstance().putBoolean("IS_SHOW_SELECTED_ACCOUNT", false)
    }

    /**
     * Returns false only when an access rule is present and the server time falls outside it. A
     * null, empty or literal "null" string means no rule, and a parse failure is logged and then
     * allowed. When false, the view gets the rule and the server time as a Calendar.
     */
    private fun checkAccessTime(accessTimeStr: String?, serverTimeStamp: Date?): Boolean {
        try {
            if (accessTimeStr != null && (accessTimeStr.length > 0) && !accessTimeStr.equals("null", ignoreCase = true)) {
                val accessTime = GsonHelper.gson.fromJson<AccessTime>(accessTimeStr)
                val currentAccessStatus = getAccessStatus(accessTime, serverTimeStamp)
                // getAccessStatus returns Any, so only a Boolean false blocks. Comparing against
                // Boolean.FALSE gives that test.
                if (currentAccessStatus == java.lang.Boolean.FALSE) {
                    val calendar = Calendar.getInstance()
                    calendar.time = serverTimeStamp
                    view?.hideLoading()
                    view?.showAccessTime(accessTime, calendar)
                    return false
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return true
    }

    /**
     * Picks the day's flag and window from the weekday of the server time, then converts the time
     * to minutes since midnight. The hour and minute are read in the device's default time zone.
     * Example: 14:30 gives 14 * 60 + 30 = 870.
     */
    private fun getAccessStatus(accessTime: AccessTime, serverTime: Date?): Any {
        val calendar = Calendar.getInstance()
        calendar.time = serverTime
        val currentTimeInMinutes = calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        return when (dayOfWeek) {
            Calendar.SUNDAY -> isWithinAccessTime(accessTime.sunday,
                accessTime.sundayStartTime, accessTime.sundayEndTime,
                currentTimeInMinutes)
            Calendar.MONDAY -> isWithinAccessTime(accessTime.monday,
                accessTime.mondayStartTime, accessTime.mondayEndTime, currentTimeInMinutes)
            Calendar.TUESDAY -> isWithinAccessTime(accessTime.tuesday,
                accessTime.tuesdayStartTime, accessTime.tuesdayEndTime,
                currentTimeInMinutes)
            Calendar.WEDNESDAY -> isWithinAccessTime(accessTime.wednesday,
                accessTime.wednesdayStartTime, accessTime.wednesdayEndTime,
                currentTimeInMinutes)
            Calendar.THURSDAY -> isWithinAccessTime(accessTime.thursday,
                accessTime.thursdayStartTime, accessTime.thursdayEndTime,
                currentTimeInMinutes)
            Calendar.FRIDAY -> isWithinAccessTime(accessTime.friday,
                accessTime.fridayStartTime, accessTime.fridayEndTime, currentTimeInMinutes)
            Calendar.SATURDAY -> isWithinAccessTime(accessTime.saturday,
                accessTime.saturdayStartTime, accessTime.saturdayEndTime,
                currentTimeInMinutes)
            else -> java.lang.Boolean.FALSE
        }
    }

    /**
     * Both bounds are inclusive. When start is after end, the window wraps past midnight. Example:
     * start 1320 (22:00) and end 360 (06:00) allow a current time of 60 but not 720. A disabled
     * day never allows access, and start equal to end allows only that one minute.
     */
    private fun isWithinAccessTime(enabled: Boolean, startTime: Int, endTime: Int,
                                   currentTime: Int): Boolean {
        return enabled && ((startTime <= currentTime && endTime >= currentTime) ||
            (startTime > endTime && (currentTime >= startTime || currentTime <= endTime)))
    }

    /**
     * Returns true only for an ACTIVE device. An empty device_info shows the general error. A
     * status that is missing or has no branch below falls through to the end, which hides loading
     * and returns false with no message.
     */
    suspend fun checkDeviceStatus(responseObject: ResponseLoginObject, companyCode: String): Boolean {
        val companyType = StoreType.fromValue(responseObject.company_type)
        val deviceInfo = responseObject.device_info?.let {
            GsonHelper.gson.fromJson<DeviceInfo>(it)
        }
        val licenseInfoString: String? = if (responseObject.license_info_v2 != null) {
            responseObject.license_info_v2
        } else {
            responseObject.license_info
        }

        if (TextUtils.isEmpty(responseObject.device_info)) {
            view?.hideLoading()
            view?.showToast(
                AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error),
                MessageType.ERROR
            )
            return false
        }

        // deviceInfo is null when device_info was null, so accountStatus is null too, and both
        // skip the when.
        val accountStatus = deviceInfo?.let { AccountStatus.fromValue(it.status) }

        if (deviceInfo != null && accountStatus != null) {
            when (accountStatus) {
                AccountStatus.ACTIVE -> {
                    // The device name is cached before the insert, so it is stored even if
                    // registerDevice fails.
                    MISACache.getInstance().putString("KEY_DEVICE_NAME", deviceInfo.deviceName)
                    val branchId = SessionCache.branchId
                    // registerDevice logs its own failures without rethrowing, so an ACTIVE device
                    // returns true even if the insert fails.
                    registerDevice(branchId, deviceInfo.deviceName)
                    return true
                }
                AccountStatus.INACTIVE -> {
                    // Only the text of the warning depends on the store type. Both cases return
                    // false.
                    if (companyType == StoreType.CHAIN_STORE) {
                        view?.showToast(
                            AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.device_info_msg_chain_store_not_active_toast),
                            MessageType.WARNING
                        )
                    } else {
                        view?.showToast(
                            AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.device_info_msg_single_store_not_active_toast),
                            MessageType.WARNING
                        )
                    }
                    view?.hideLoading()
                    return false
                }
                AccountStatus.UNKNOWN -> {
                    view?.hideLoading()
                    // The licence argument is null when neither licence string is present.
                    view?.showLicenseStatus(
                        licenseInfoString?.let { GsonHelper.gson.fromJson<LicenseInfo>(it) },
                        companyType, SessionCache.branchId
                    )
                    return false
                }
                AccountStatus.LIMITED -> {
                    val branchInfo = SessionCache.branchInfo
                    // LIMITED needs both the licence string and the branch that saveLoginSession
                    // put into SessionCache. Without either one, the general error is shown
                    // instead of the details.
                    if (licenseInfoString != null && branchInfo != null) {
                        view?.showLicenseDetail(
                            GsonHelper.gson.fromJson<LicenseInfo>(licenseInfoString),
                            companyType, branchInfo, responseObject.active_device, companyCode
                        )
                    } else {
                        view?.showToast(
                            AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error),
                            MessageType.ERROR
                        )
                    }
                    view?.hideLoading()
                    return false
                }
                else -> {
                }
            }
        }

        view?.hideLoading()
        return false
    }

    /**
     * Full-string match against the pattern from AppConstants. A partial match is not enough.
     */
    fun isValidDomain(domain: String): Boolean {
        val domainRegex = AppConstants.getDomainPattern()
        if (domainRegex.toRegex().matches(domain)) {
            return true
        }
        return false
    }

    /**
     * This is the login entry point, whatever its name says. It checks the domain format, takes
     * the subdomain, checks the inputs and the licence, and then authenticates. Each failing step
     * has already reported to the view and ends the coroutine. An exception anywhere shows the
     * general error and is logged.
     */
    override fun showLoginError(domain: String, username: String?, password: String?) {
        launch(Dispatchers.Main) {
            try {
                if (!isValidDomain(domain.trim())) {
                    view?.showToast(ResourceUtils.getStringById(R.string.login_msg_domain_invalid))
                    return@launch
                }

                // Trimmed again so that it matches the text isValidDomain accepted. This call can
                // also reset the network clients before any request is made.
                val subDomain = extractSubDomain(domain.trim())
                if (!checkInputs(subDomain, username, password)) return@launch
                if (!checkDomain(subDomain)) return@launch

                val response = authenticate(subDomain, username, password)

                if (response != null) {
                    loginResponse = response
                    companyCode = subDomain
                    this@LoginPresenter.username = username
                    this@LoginPresenter.password = password

                    // The response and credentials are stored before this point, so
                    // getLoginResponse and runLoginFlow can use them after the second factor. If
                    // fromCode gives null, the second factor is skipped and the normal flow runs.
                    if (response.misaid_two_factor) {
                        val authType = ContactChannel.fromCode(response.misaid_two_factor_method)
                        if (authType != null) {
                            twoFactorMethod = authType
                            view?.setLicenseType(authType)
                            return@launch
                        }
                    }
                    // Reached when no second factor is asked for, or when the method code is not
                    // recognised.
                    runLoginFlow()
                }
            } catch (e: Exception) {
                view?.showToast(ResourceUtils.getStringById(R.string.common_msg_error))
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Stops at the first empty field, checked in the order domain, username, password, and marks
     * that field on the view. TextUtils.isEmpty counts null as empty.
     */
    private fun checkInputs(domain: String?, username: String?, password: String?): Boolean {
        if (TextUtils.isEmpty(domain)) {
            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.login_msge_validate_domain), MessageType.WARNING)
            view?.showErrorCode(R.id.edtStoreName)
            return false
        }
        if (TextUtils.isEmpty(username)) {
            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.login_msge_validate_username), MessageType.WARNING)
            view?.showErrorCode(R.id.edtUsername)
            return false
        }
        if (TextUtils.isEmpty(password)) {
            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.login_msge_validate_password), MessageType.WARNING)
            view?.showErrorCode(R.id.edtPassword)
            return false
        }
        return true
    }

    /**
     * Returns "" unless the whole string matches the pattern. The fields are read only when the
     * pattern has exactly three groups: group 1 becomes the subdomain and group 2 is cached in
     * UrlHelper. Network state is cleared only when that cached value changes, so entering the
     * same value again keeps the current clients.
     */
    private fun extractSubDomain(domain: String): String {
        val domainPattern = AppConstants.getDomainPattern()
        var subDomain = ""
        if (!domainPattern.toRegex().matches(domain)) return subDomain
        val matcher = domainPattern.matcher(domain)
        while (matcher.find()) {
            if (matcher.groupCount() == 3) {
                subDomain = matcher.group(1)
                val header = matcher.group(2)
                if (UrlHelper.getInstance().getCachedSubDomain() != header) {
                    UrlHelper.getInstance().setCachedSubDomain(header)
                    MISACommon.clearNetworkState()
                }
            }
        }
        return subDomain
    }

    /**
     * Always returns null so that its callers stop. The branch list goes to the view, sorted in
     * place by branchName, where compareBy puts null names first.
     */
    private fun chooseBranch(branchInfo: ArrayList<BranchInfo>, companyCode: String?,
                             username: String?, password: String?,
                             responseObject: ResponseLoginObject): BranchInfo? {
        view?.hideLoading()
        if (branchInfo.size > 1) {
            branchInfo.sortWith(compareBy { it.branchName })
        }
        view?.showBranches(branchInfo, companyCode.orEmpty(), username.orEmpty(), password.orEmpty(), responseObject)
        return null
    }

    /**
     * Runs after authenticate has logged the exception, and maps the error field of a 400 body to
     * a message. The match ignores case: a body with error "Invalid_Grant" shows the
     * wrong-credentials message, while an unknown code shows the general error.
     */
    private fun handleLoginError(e: Exception) {
        try {
            view?.hideLoading()
            // HTTP 400 gets a specific message. Any other failure hides loading and shows the
            // general error message; the caller has already logged it.
            if (e is HttpException && e.code() == 400) {
                val response = e.response()
                // An OkHttp body can be read only once, so it is read into a string before
                // parsing.
                val errorBody: String? = response?.errorBody()?.string()
                val errorTitle = if (errorBody != null) GsonHelper.gson.fromJson<LoginError>(errorBody) else null
                val errorMessage = errorTitle?.error
                if (errorMessage != null) {
                    when {
                        errorMessage.equals("invalid_companycode", ignoreCase = true) -> {
                            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.login_msg_wrong_domain), MessageType.ERROR)
                        }
                        errorMessage.equals("invalid_grant", ignoreCase = true) -> {
                            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.login_msg_wrong_info), MessageType.ERROR)
                        }
                        errorMessage.equals("access_denied", ignoreCase = true) -> {
                            view?.showToast(AppResourceManager.AppResourcesHolder
                                    .getInstance().getString(R.string.license_msg_user_forbidden), MessageType.ERROR)
                        }
                        else -> {
                            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
                        }
                    }
                } else {
                    view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
                }
            } else {
                view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
            }
        } catch (ex: Exception) {
            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * showExistedPhoneError
     * hàm xử lý hiển thị lỗi đã tồn tại số điện thoại
     */
    private fun showExistedPhoneError(responseObject: ResponseLoginObject) {
        view?.hideLoading()
        // Only this one error code gets a message. Any other non-empty error just hides loading.
        if (responseObject.error.equals(existedPhoneNumberError, ignoreCase = true)) {
            view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.msg_existed_phone_number), MessageType.WARNING)
        }
    }

    /**
     * isLoginResponseValid
     * kiểm tra xem có lỗi ở trong câu login thành công hay không
     */
    private fun isLoginResponseValid(responseObject: ResponseLoginObject): Boolean {
        // A response that came back without an exception but carries a non-empty error still
        // counts as a failed login.
        if (!TextUtils.isEmpty(responseObject.error)) {
            showExistedPhoneError(responseObject)
            return false
        }
        return true
    }

    /**
     * Returns the response only when it carries no error. A response with an error hides loading
     * and returns null. An exception is logged, then mapped to a message by handleLoginError, and
     * also returns null. The device id is passed both to the repository and inside the request
     * body.
     */
    suspend fun authenticate(companyCode: String, username: String?, password: String?): ResponseLoginObject? {
        val deviceId = MISACommon.getDeviceId()
        val loginParam = RequestLoginParam()
        loginParam.username = username
        loginParam.password = password
        loginParam.companyCode = companyCode
        loginParam.androidId = MISACommon.getDeviceId()
        try {
            val response = withContext(Dispatchers.Default) {
                repository.login(deviceId, loginParam, view?.getActivity())
            }
            if (isLoginResponseValid(response)) {
                return response
            }
            view?.hideLoading()
            return null
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            handleLoginError(e)
            return null
        }
    }

    /**
     * Shows the saved accounts from the repository, with no network call.
     */
    override fun resetForm() {
        val accounts = repository.getAccounts()
        view?.showAccounts(accounts)
    }

    /**
     * Acts on the status the insert returned. ACTIVE caches the device name, shows branch
     * selection and starts the sync only when saveAutoId succeeds. INACTIVE and DUPLICATE_NAME
     * hide loading and show a message, and any other status shows the general error.
     */
    suspend fun handleDeviceInsert(response: InsertDeviceResponse, device: RequestDevice) {
        val accountStatus = AccountStatus.fromValue(response.data)
        when (accountStatus) {
            AccountStatus.ACTIVE -> {
                MISACache.getInstance().putString("KEY_DEVICE_NAME", device.DeviceName)
                view?.showBranchSelection()
                // Sync starts only when the auto-ID is saved. A failed save has already called
                // onLoginFailed.
                if (saveAutoId()) {
                    syncAndLoadData()
                }
            }
            AccountStatus.INACTIVE -> {
                //Thiết bị đã active
                view?.hideLoading()
                val loginObject = SessionCache.loginObject
                // Only a SINGLE company type gets the single-store text. Every other type, and a
                // null login object, gets the chain text.
                if (loginObject?.company_type == StoreType.SINGLE.type) {
                    view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.device_info_msg_active_success_single), MessageType.DEFAULT)
                } else {
                    view?.showToast(AppResourceManager.AppResourcesHolder.getInstance()
                            .getString(R.string.device_info_msg_active_success_chain), MessageType.DEFAULT)
                }
            }
            AccountStatus.DUPLICATE_NAME -> {
                //Thiết bị bị trùng
                view?.hideLoading()
                // The rejected device name is put into the message's format placeholder.
                val message = String.format(AppResourceManager.AppResourcesHolder.getInstance()
                    .getString(R.string.device_info_msg_active_failed_duplicate), device.DeviceName)
                view?.showToast(message, MessageType.ERROR)
            }
            else -> {
                view?.showToast(AppResourceManager.AppResourcesHolder.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
            }
        }
    }

    /**
     * Runs the insert off the main thread, then passes both the response and the request to
     * handleDeviceInsert.
     */
    override fun showDeviceRegistration(ob: RequestDevice) {
        launch(coroutineContext) {
            val response = withContext(Dispatchers.Default) {
                repository.insertDevice(ob)
            }
            handleDeviceInsert(response, ob)
        }
    }


    /**
     * Registers this device under the given branch with the trimmed name and false as its last
     * flag. The insert's result is not read, and exceptions are only logged.
     */
    suspend fun registerDevice(branchID: String?, deviceName: String) {
        try {
            val deviceId = MISACommon.getDeviceId()
            val newDeviceName = deviceName.trim()
            val deviceInfo = RequestDevice(deviceId, newDeviceName, branchID, false)
            withContext(Dispatchers.Default) {
                repository.insertDevice(deviceInfo)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Built entirely from SessionCache, so it is only meaningful after saveLoginSession has run. A
     * null or empty full name is sent as "". The branch id is uppercased, and is null when none is
     * cached.
     */
    private fun getAutoIdRequest(): RequestAutoID {
        val autoId = RequestAutoID()
        autoId.refType = VoucherType.SAINVOICE.value
        val userName = SessionCache.loginObject?.fullName

        if(!TextUtils.isEmpty(userName)) {
            autoId.userName = SessionCache.loginObject?.fullName
        } else {
            autoId.userName = ""
        }
        autoId.branchID = SessionCache.branchId?.uppercase(Locale.getDefault())
        autoId.deviceID = MISACommon.getDeviceId()
        autoId.companyCode = SessionCache.companyCode
        autoId.bookName = "Quyển số {0} {1}"
        autoId.deviceName = SessionCache.deviceName
        autoId.refTypeName = "Hóa đơn"
        autoId.userID = SessionCache.userId
        return autoId
    }

    /**
     * Returns true only when the request succeeds, returns non-empty data and AutoIDBL saves
     * it. Loading is hidden in every case. onLoginFailed is called whenever the result is false,
     * including after an exception.
     */
    private suspend fun saveAutoId(): Boolean {
        var returnResult = false
        try {
            returnResult = withContext(Dispatchers.Default) {
                val autoID = getAutoIdRequest()
                repository.requestAutoId(autoID).let { responseMsg ->
                    if (responseMsg.success && !responseMsg.data.isNullOrEmpty()) {
                        // Creation and modification dates are stamped with the device clock before
                        // the entity is saved.
                        val autoIdEntity = GsonHelper.gson.fromJson(responseMsg.data, AutoIDBase::class.java)
                        autoIdEntity.createdDate = Date()
                        autoIdEntity.modifiedDate = Date()
                        return@withContext AutoIDBL.getInstance().saveAutoID(autoIdEntity)
                    }
                }
                // Reached when the request failed or returned empty data, so the result is false.
                false
            }
            view?.hideLoading()
            if (!returnResult) {
                view?.onLoginFailed()
            }
        } catch (ex: Exception) {
            view?.hideLoading()
            view?.onLoginFailed()
            ExceptionLogger.logException(ex)
        }
        return returnResult
    }

    /**
     * Called from syncAndLoadData before the sync starts, so the time zone is set first. A failed
     * request or a missing option list leaves the time zone unchanged and is only logged.
     */
    suspend fun loadTimezone() {
        try {
            val res = ApiServiceImpl.getService().getDBOptionByBranchID("00000000-0000-0000-0000-000000000000")
            val dbOptionList = res.dbOptionList
            if (dbOptionList != null) {
                val dbOption = DBOptionValue.getDBOptionValueFromListDBOption(dbOptionList)
                TimeZoneHelper.setTimeZoneId(dbOption.zoneID)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Only stores the choice. Nothing is applied here.
     */
    override fun setLanguage(language: Language) {
        selectedLanguage = language
    }

    /** Confirm on the two-factor panel: the typed code is verified, and only then does the login go on. */
    override fun showMessage(message: String) {
        view?.showLoading()
        launch {
            Authen2StepCoroutine(this@LoginPresenter, message).run()
        }
    }
    /** Hides the loading dialog once the sync is over, before the main screen opens. */
    override fun hideProgress() {
        view?.hideLoading()
    }

    /**
     * Returns the live list, not a copy.
     */
    override fun getLanguages():  ArrayList<Language> {
        return languages
    }

    override fun getLanguage(): Language {
        return selectedLanguage
    }

    /**
     * A second way into the flow, given an explicit response. It applies the branch limit, then
     * the branch list, then onLoginSuccess. It does not call validateLicense and does not touch
     * the stored fields.
     */
    override fun onLoginResult(responseObject: ResponseLoginObject, companyCode: String,
                               username: String, password: String) {
        if (!checkBranchLimit(responseObject, companyCode)) {
            val branchInfo = parseBranchInfoList(responseObject, companyCode, username, password)
            if (branchInfo != null) {
                onLoginSuccess(branchInfo, companyCode, username, password, responseObject)
            }
        }
    }

    fun start() {}
    /**
     * Resumes the login with a given branch. Loading is shown here because the steps before this
     * point hid it. Exceptions from processBranch are only logged.
     */
    override fun onLoginSuccess(branchInfo: BranchInfo, companyCode: String,
                                username: String, password: String,
                                responseObject: ResponseLoginObject) {
        view?.showLoading()
        launch {
            try {
                processBranch(branchInfo, companyCode, username, password, responseObject)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Null before a successful authenticate and after clearRefusedLogin.
     */
    override fun getLoginResponse(): ResponseLoginObject? {
        return loginResponse
    }

    /**
     * Forgets a login that the licence check refused: its response (with the token) and the
     * credentials, so nothing of it goes on or is saved.
     */
    override fun clearRefusedLogin() {
        loginResponse = null
        companyCode = null
        username = null
        password = null
        twoFactorMethod = null
    }

    /**
     * Rebuilds the language list from AppLanguage.getLanguageList() and selects the entry whose code
     * matches the current code, ignoring case. If none matches, the earlier selection is kept.
     */
    override fun showInvalidLogin() {
        // Cleared first so that repeated calls do not duplicate entries.
        languages.clear()
        LanguageHelper.getInstance()
        val allLanguages = AppLanguage.getLanguageList()
        val currentLanguageCode = LanguageHelper.getInstance().languageCode
        // If several entries share the current code, the last one seen becomes the selection.
        allLanguages.forEach {
            if (currentLanguageCode.equals(it.languageCode, ignoreCase = true)) {
                selectedLanguage = it
            }
        }
        languages.addAll(allLanguages)
    }

    /**
     * Only stores the account through the repository. A null userId or avatar is saved as "".
     */
    private fun saveAccountAndOpen(
        companyCode: String, username: String, password: String, responseObject: ResponseLoginObject
    ) {
        val userId = responseObject.userId ?: ""
        val mAvatar = responseObject.avatar ?: ""
        repository.saveAccount(userId, companyCode, username, password, mAvatar)
    }

    /**
     * Switches to the main dispatcher to show progress, then loads the time zone before the sync
     * starts. On success the view gets onSyncCompleted. On failure it gets onLoginFailed. Progress
     * is hidden in both callbacks.
     */
    suspend fun syncAndLoadData() {
        withContext(Dispatchers.Main) {
            view?.showSyncProgress()
            loadTimezone()
            SyncController.getInstance().startSynchronize(DataType.ALL, SyncCallbackHolder("Login", {
                view?.hideSyncProgress()
                view?.onSyncCompleted()
            }, {
                view?.hideSyncProgress()
                view?.onLoginFailed()
            }))
        }
    }

    companion object {
        /**
         * Compared case-insensitively against the response's error field.
         */
        private const val existedPhoneNumberError = "existed_phonenumber"
    }


    /**
     * Records the chosen channel first, even when no request is sent. Without alternative contact
     * data in the stored response, nothing is sent. Otherwise the email or the phone number,
     * chosen by the channel, is sent with the company code, language and access token. A response
     * that is not successful runs the error handler on the main dispatcher.
     */
    private suspend fun changeLoginMethod(methodPlain: ContactChannel) {
        try {
            twoFactorMethod = methodPlain
            withContext(Dispatchers.IO) {
                val data = loginResponse?.misaid_two_factor_another_way ?: return@withContext
                val methodOfData = GsonHelper.gson.fromJson<MISAAuthenData>(data)
                val param = CodeAuthen2StepParam()
                param.companyCode = companyCode
                param.value =
                    if (methodPlain == ContactChannel.EMAIL) methodOfData.email else methodOfData.phoneNumber
                param.language = LanguageHelper.getInstance().languageType.value
                param.accessToken = loginResponse?.access_token

                val res = ApiServiceImpl.instance.submitCodeAuthen2Step(param)
                if (!res.success) {
                    withContext(Dispatchers.Main) {
                        AlternateAuthen2StepErrorHandler(this@LoginPresenter).run()
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private suspend fun registerDevice(device: RequestDevice) {
        try {
            val res = repository.insertDevice(device)
            withContext(Dispatchers.Main) {
                handleDeviceInsert(res, device)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Puts virtual branches first, because it compares the negated flag and false sorts before
     * true. Each item is cast to BranchInfo, so it can only compare BranchInfo values.
     */
    class BranchComparator<T> : Comparator<T> {
        override fun compare(item1: T, item2: T): Int {
            return compareValues(!(item1 as BranchInfo).isVirtualBranch, !(item2 as BranchInfo).isVirtualBranch)
        }

    }
}
