package vn.com.cyretro.mshopsalephone.worker.network.authentication

import android.app.Activity
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.entities.model.InsertDeviceResponse
import vn.com.cyretro.mshopsalephone.entities.model.RequestDevice
import vn.com.cyretro.mshopsalephone.entities.model.UpdateDeviceResponse
import vn.com.cyretro.mshopsalephone.entities.response.DomainAndLicenseResponse
import vn.com.cyretro.mshopsalephone.enums.ApplicationType
import vn.com.cyretro.mshopsalephone.worker.network.IServiceAPI
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Calls of the authentication server ([UrlHelper.authUrl]): the password-grant `token` request,
 * the domain and licence check and the registration of this device (`api/POSDevice`).
 *
 * Unlike the other clients it has no TokenAuthenticator: a 401 here is a refused login, not an
 * expired token, and TokenAuthenticator itself logs in through this class. Each call sends its
 * headers explicitly, so it works before any session exists.
 */
class AuthenticationService private constructor() {

    private val api: IServiceAPI

    init {
        val client = OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .build()
        // Fixed at construction; clearInstance after the URL settings change.
        api = Retrofit.Builder()
            .baseUrl(UrlHelper.getInstance().authUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
            .client(client)
            .build()
            .create(IServiceAPI::class.java)
    }

    /**
     * Logs [username] in to the company [companyCode] with the OAuth password grant. The server
     * answers 400 with an `error` of invalid_companycode / invalid_grant / access_denied when it
     * refuses (LoginPresenter reads it); any non-2xx status throws HttpException.
     *
     * [activity] is the screen that asked (null from a dialog or a token refresh); the request
     * does not depend on it.
     */
    suspend fun login(
        companyCode: String?,
        username: String?,
        password: String?,
        @Suppress("UNUSED_PARAMETER") activity: Activity?
    ): ResponseLoginObject {
        return api.login(
            buildHeaders(companyCode),
            username ?: "",
            password ?: "",
            GRANT_TYPE,
            CLIENT_ID,
            // The app is a public client: it carries no secret.
            ""
        )
    }

    /**
     * Whether the company [companyCode] exists, and the state of its licence.
     */
    suspend fun checkDomainAndLicense(companyCode: String): DomainAndLicenseResponse {
        return api.checkDomainAndLicense(buildHeaders(companyCode))
    }

    /**
     * Registers this device for the branch in [device] (counted against the licence's device
     * quota). Needs the session of the login that has just succeeded.
     */
    suspend fun insertDevice(device: RequestDevice): InsertDeviceResponse {
        return api.insertDeviceInfo(buildSessionHeaders(), device)
    }

    /**
     * Renames or re-binds this already registered device.
     */
    suspend fun updateDevice(device: RequestDevice): UpdateDeviceResponse {
        return api.updateDeviceInfo(buildSessionHeaders(), device)
    }

    /**
     * Headers every call carries. Header values cannot be null, so a missing one is sent empty.
     */
    private fun buildHeaders(companyCode: String?): HashMap<String, String> {
        val headers = hashMapOf<String, String>()
        headers["CompanyCode"] = (companyCode ?: "").lowercase(Locale.ROOT)
        headers["X-MISA-Language"] = "vi-VN"
        headers["X-MISA-DeviceID"] = deviceId()
        headers["X-MISA-ClientType"] = ApplicationType.Android_Sale.value.toString()
        headers["X-MISA-ClientVersion"] = AppVersion.versionName
        return headers
    }

    /**
     * [buildHeaders] for the session's company, with its Bearer token and branch.
     */
    private fun buildSessionHeaders(): HashMap<String, String> {
        val headers = buildHeaders(SessionCache.companyCode)
        val accessToken = SessionCache.accessToken
        if (!accessToken.isNullOrEmpty()) {
            headers["Authorization"] = String.format("Bearer %s", accessToken)
        }
        headers["X-MISA-BranchID"] = SessionCache.branchId ?: ""
        headers["X-MISA-ClientID"] = SessionCache.clientId
        return headers
    }

    private fun deviceId(): String {
        return try {
            MISACommon.getDeviceId()
        } catch (e: Exception) {
            // No Android context (e.g. a JVM test): the server then sees no device.
            ""
        }
    }

    companion object {

        private const val GRANT_TYPE = "password"

        /** Identifies the calling application to the token endpoint. */
        private val CLIENT_ID = ApplicationType.Android_Sale.name

        private var instance: AuthenticationService? = null

        @JvmStatic
        fun getInstance(): AuthenticationService {
            return instance ?: AuthenticationService().also { instance = it }
        }

        /** Same as [getInstance]. */
        @JvmStatic
        @JvmName("getServiceInstance")
        fun getService(): AuthenticationService = getInstance()

        /** Same as [getInstance]. */
        val service: AuthenticationService
            get() = getInstance()

        /**
         * Drops the client, so the next call is built on the current [UrlHelper.authUrl].
         */
        @JvmStatic
        fun clearInstance() {
            instance = null
        }
    }
}
