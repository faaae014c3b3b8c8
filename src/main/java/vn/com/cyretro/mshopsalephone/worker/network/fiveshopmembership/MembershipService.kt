/*
 * Builds an OkHttp client and a Retrofit IServiceAPI proxy on the FiveShop membership base URL. It
 * is set up like FiveShopService: the same timeouts, TokenAuthenticator for 401 replies, and a
 * header interceptor that reads SessionCache on each request. Unlike FiveShopService, the
 * companion's getInstance constructs a new service on every call instead of reusing a cached one.
 */
package vn.com.cyretro.mshopsalephone.worker.network.fiveshopmembership

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import app.util.StringUtils

import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.enums.ApplicationType
import vn.com.cyretro.mshopsalephone.worker.network.IServiceAPI
import vn.com.cyretro.mshopsalephone.worker.network.TokenAuthenticator
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class MembershipService : MembershipApi {
    /**
     * Retrofit proxy created once per MembershipService instance in init.
     */
    private val service: IServiceAPI

    init {
        val okHttpBuilder = OkHttpClient.Builder()

        // The shared interceptor adds the session headers before OkHttp's own retry handling.
        okHttpBuilder.addInterceptor(MembershipHeaderInterceptor.instance)
        okHttpBuilder.authenticator(TokenAuthenticator.getInstance())
        okHttpBuilder.retryOnConnectionFailure(true)
        okHttpBuilder.readTimeout(1, TimeUnit.MINUTES)
        okHttpBuilder.connectTimeout(1, TimeUnit.MINUTES)
        okHttpBuilder.writeTimeout(1, TimeUnit.MINUTES)
        val httpClient = okHttpBuilder.build()
        // The membership base URL is read only when this object is constructed; Retrofit rejects
        // one whose path does not end in '/'.
        val retrofit = Retrofit.Builder()
                .baseUrl(UrlHelper.getInstance().fiveShopMembershipUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.gson))
                .client(httpClient)
                .build()
        service = retrofit.create(IServiceAPI::class.java)
    }

    /**
     * Sets the same headers as the FiveShop interceptor, so both clients identify the session and
     * device in the same way.
     */
    private class MembershipHeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {

            val original = chain.request()
            // Request customization: add request headers
            val requestBuilder = original.newBuilder()
                    .header("Content-Type", "application/json")
            // The token is read when each request is sent, and the Authorization header is added
            // only when it is non-empty.
            var token = SessionCache.accessToken
            if (!token.isNullOrEmpty()) {
                token = String.format("Bearer %s", SessionCache.accessToken)
                requestBuilder.header("Authorization", token)
            }
            // header() replaces earlier values, so the repeated Content-Type is sent once; the
            // nullable session values are wrapped so that header() gets a String.
            requestBuilder.header("CompanyCode", StringUtils.nullToEmpty(SessionCache.companyCode))
                    .header("Content-Type", "application/json")
                    .header("X-MISA-BranchID", StringUtils.nullToEmpty(SessionCache.branchId))
                    .header("X-MISA-Language", "vi-VN")
                    .header("X-MISA-DeviceID", MISACommon.getDeviceId())
                    .header("X-MISA-ClientType", ApplicationType.Android_Sale.value.toString())
                    .header("X-MISA-ClientVersion", AppVersion.versionName)

            val request = requestBuilder.build()
            return chain.proceed(request)
        }

        companion object {
            /**
             * Stateless, so one instance is shared by every MembershipService client.
             */
            val instance = MembershipHeaderInterceptor()
        }
    }

    companion object {
        private var instance: MembershipApi? = null

        // Always builds a fresh service
        fun getInstance(): MembershipApi {
            // Each call creates a new OkHttpClient and proxy and overwrites the stored reference,
            // so a base URL change takes effect on the next call.
            instance = MembershipService()
            return instance as MembershipApi
        }

        /** Drops the client, so the next call builds one on the current base URL. */
        @JvmStatic
        fun clearInstance() {
            instance = null
        }
    }
}
