package vn.com.cyretro.mshopsalephone.worker.util

import com.google.gson.reflect.TypeToken

import java.util.Locale

import app.util.ExceptionLogger
import app.util.toJsonString

import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.enums.BuildEnvironment
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.RequestLoginParam
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject

/**
 * Quản lý cac cache giúp truy xuất thuận tiện
 * Mọi lần gọi là đọc cache hoặc ghi xuống cache luôn
 */
object SessionCache {

    /**
     * Gson needs a TypeToken subclass to keep the target type at runtime, so there is one token
     * per cached JSON type.
     */
    private class BranchInfoToken : TypeToken<BranchInfo>()

    private class ResponseLoginObjectToken : TypeToken<ResponseLoginObject>()

    private class RequestLoginParamToken : TypeToken<RequestLoginParam>()

    /**
     * In-memory copies of values read from MISACache, so repeated reads skip storage; clear()
     * resets them.
     */
    private var branchIdCache: String? = null

    private var companyCodeCache: String? = null

    /**
     * Tên thiết bị
     */
    val deviceName: String?
        get() {
            // Null when no device name was ever stored.
            return MISACache.instance.getString("KEY_DEVICE_NAME", null)
        }

    /**
     * Lưu lại thông tin đang đăng nhập vào
     */
    var branchInfo: BranchInfo?
        get() {
            // Any read or parse failure is logged and reported as no branch, so callers only ever
            // see a BranchInfo or null.
            return try {
                val json = MISACache.instance.getString("Cache_BranchObject")
                if (json != null) {
                    val fromJson = GsonHelper.instance.gson.fromJson(json, BranchInfoToken().type) as BranchInfo
                    fromJson
                } else {
                    null
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                null
            }
        }
        set(branchInfo) {
            try {
                // The object and its id are stored together; branchId reloads from the id key
                // after clear() or a restart.
                MISACache.instance.putString("Cache_BranchObject", branchInfo.toJsonString())
                // Lowercased in memory the same way as when the id is re-read from storage.
                branchIdCache = branchInfo?.branchID?.lowercase(Locale.getDefault())
                MISACache.instance.putString("Cache_BranchID", branchInfo?.branchID)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

    /**
     * Lưu id branch hiện tại
     * Cache hóa để sử dụng nhiều
     */
    val branchId: String?
        get() {
            // Loaded once and lowercased with the default locale, e.g. "ABC-1" becomes "abc-1".
            if (branchIdCache == null) {
                branchIdCache = MISACache.instance.getString("Cache_BranchID")?.lowercase(Locale.getDefault())
            }
            return branchIdCache
        }

    /**
     * Id của client, sinh mới và lưu lại nếu chưa có
     */
    val clientId: String
        get() {
            // Created on the first call and stored, for example "OAM_" followed by a new UUID;
            // later calls return that same value while the key exists.
            var result = MISACache.instance.getString("PREFIX_RESET_DATABASECache_ClientId")

            if (result == null) {
                result = "OAM_" + MISACommon.generateUuid()
                MISACache.instance.putString("PREFIX_RESET_DATABASECache_ClientId", result)
            }

            return result
        }

    var loginParams: RequestLoginParam?
        get() {
            // Same pattern as branchInfo: a missing key or bad JSON gives null, and failures are
            // only logged.
            return try {
                val json = MISACache.instance.getString("Cache_LoginParams")
                if (json != null) {
                    val fromJson = GsonHelper.instance.gson.fromJson(json, RequestLoginParamToken().type) as RequestLoginParam
                    fromJson
                } else {
                    null
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                null
            }
        }
        set(params) {
            try {
                MISACache.instance.putString("Cache_LoginParams", params.toJsonString())
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

    /**
     * Đọc cache xuống objec thông tin đăng nhập và các viên quan trọng khác
     */
    var loginObject: ResponseLoginObject?
        get() {
            return try {
                val json = MISACache.instance.getString("Cache_LoginObject")
                if (json != null) {
                    val responseLoginObject = GsonHelper.instance.gson.fromJson(json, ResponseLoginObjectToken().type) as ResponseLoginObject
                    responseLoginObject

                } else {
                    null
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                null
            }
        }
        set(responseLoginObject) {
            try {
                MISACache.instance.putString("Cache_LoginObject", responseLoginObject.toJsonString())
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

    /**
     * Mã cong ty đang đăng nhập app
     */
    var companyCode: String?
        get() {
            // Lazily cached and lowercased like branchId; the setter lowercases its in-memory
            // copy the same way.
            if (companyCodeCache == null) {
                companyCodeCache = MISACache.instance.getString("Cache_CompanyCode")?.lowercase(Locale.getDefault())
            }
            return companyCodeCache
        }
        set(companyCode) {
            companyCodeCache = companyCode?.lowercase(Locale.getDefault())
            MISACache.instance.putString("Cache_CompanyCode", companyCode)
        }

    var accessToken: String?
        get() {
            return MISACache.instance.getString("PREFIX_LOGOUTCache_accessToken")
        }
        set(accessToken) {
            MISACache.instance.putString("PREFIX_LOGOUTCache_accessToken", accessToken)
        }

    val serviceType: BuildEnvironment
        get() {
            // Maps the stored int through BuildEnvironment.fromValue; the result when the key is
            // absent depends on MISACache.getInt's default.
            return BuildEnvironment.fromValue(MISACache.instance.getInt("Cache_Service_Type"))
        }

    var groupId: String
        get() {
            // Falls back to "g1" when no group was stored; the default is not written back.
            return MISACache.instance.getString("Cache_GroupID") ?: "g1"
        }
        set(groupId) {
            MISACache.instance.putString("Cache_GroupID", groupId)
        }

    var isLoggedIn: Boolean
        get() {
            // False until a value has been stored.
            return MISACache.instance.getBoolean("PREFIX_LOGOUTCache_isLogin", false)
        }
        set(loggedIn) {
            MISACache.instance.putBoolean("PREFIX_LOGOUTCache_isLogin", loggedIn)
        }

    var userId: String?
        get() {
            // Lowercased on every read and never held in memory.
            return MISACache.instance.getString("KEY_USER_ID")?.lowercase(Locale.getDefault())
        }
        set(userId) {
            MISACache.instance.putString("KEY_USER_ID", userId)
        }

    val branchName: String?
        get() {
            // Reads and deserializes the whole branch object on each call.
            return branchInfo?.branchName
        }

    /** This object itself, for callers that reach it as `SessionCache.instance`. */
    @JvmField
    val instance: SessionCache = this

    @JvmStatic
    fun getInstance(): SessionCache = this

    /*
     * Function forms of the properties above, for the callers that read them as functions. Their
     * JVM names differ from the property getters they stand beside.
     */
    @JvmName("branchIdOf")
    fun getBranchId(): String? = branchId

    @JvmName("companyCodeOf")
    fun getCompanyCode(): String? = companyCode

    @JvmName("loginObjectOf")
    fun getLoginObject(): ResponseLoginObject? = loginObject

    @JvmName("clientIdOf")
    fun getClientId(): String = clientId

    @JvmName("accessTokenOf")
    fun getAccessToken(): String? = accessToken

    @JvmName("branchInfoOf")
    fun getBranchInfo(): BranchInfo? = branchInfo

    @JvmName("userIdOf")
    fun getUserId(): String? = userId

    /**
     * Xóa các giá trị đang giữ trong bộ nhớ
     */
    fun clear() {
        // Only drops the in-memory copies; stored values stay, and the next read reloads them from
        // MISACache.
        branchIdCache = null
        companyCodeCache = null
    }
}
