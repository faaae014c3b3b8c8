/*
 * Builds a Retrofit proxy of IServiceAPI on the common base URL, backed by an OkHttp client. On
 * that client, AuthHeaderInterceptor stamps session headers onto every request and
 * TokenAuthenticator is the authenticator. The interceptor reads SessionCache on each request, so
 * a new token or branch applies without rebuilding the client. The base URL is read only once, in
 * init. getInstance constructs and stores a new CommonService on each call, and clearInstance sets
 * the stored reference to null.
 */
package vn.com.cyretro.mshopsalephone.worker.network.common

import app.util.nullToEmpty
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import vn.com.cyretro.mshopsalephone.worker.network.IServiceAPI
import vn.com.cyretro.mshopsalephone.worker.network.TokenAuthenticator
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class CommonService private constructor() : ICommonService {
    /**
     * Retrofit-generated proxy for IServiceAPI, assigned once in init and bound to the base URL
     * read at that moment.
     */
    private val service: IServiceAPI

    init {

        val okBuilder = OkHttpClient.Builder()
        okBuilder.addInterceptor(AuthHeaderInterceptor)
        okBuilder.authenticator(TokenAuthenticator.getInstance())
        // With this on, OkHttp may silently retry a request after a connection failure, so a call
        // can reach the server more than once.
        okBuilder.retryOnConnectionFailure(true)
        okBuilder.readTimeout(1, TimeUnit.MINUTES)
        okBuilder.connectTimeout(1, TimeUnit.MINUTES)
        okBuilder.writeTimeout(1, TimeUnit.MINUTES)
        val client = okBuilder.build()

        val builder = Retrofit.Builder()
        // Retrofit requires this URL to end in "/" and throws IllegalArgumentException otherwise.
        builder.baseUrl(UrlHelper.getInstance().commonUrl)
        builder.addConverterFactory(GsonConverterFactory.create(GsonHelper.gson))
        builder.client(client)
        service = builder.build().create(IServiceAPI::class.java)
    }

    /**
     * A single shared object, so every client using it sends the same SessionCache values at
     * request time.
     */
    object AuthHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            builder.header("Content-Type", "application/json")
            val sessionCache = SessionCache
            val accessToken = sessionCache.accessToken
            //setup header
            if (!accessToken.isNullOrEmpty()) {
                // Added only when a token exists; if the server then answers 401, OkHttp hands the
                // response to TokenAuthenticator.
                builder.header("Authorization", String.format("Bearer %s", sessionCache.accessToken))
            }
            builder.header("CompanyCode", sessionCache.companyCode.nullToEmpty())
            // header() replaces any earlier value, so repeating Content-Type still leaves exactly
            // one such header.
            builder.header("Content-Type", "application/json")
            builder.header("X-MISA-BranchID", sessionCache.branchId.nullToEmpty())
            builder.header("X-MISA-Language", "vi-VN")
            builder.header("X-MISA-DeviceID", MISACommon.getDeviceId())
            return chain.proceed(builder.build())
        }
    }

    companion object {
        private var instance: ICommonService? = null

        // Always builds a fresh service instance
        fun getInstance(): ICommonService {
            // The previous instance is overwritten, so each caller holds its own client and
            // connection pool.
            instance = CommonService()
            return instance as ICommonService
        }

        /** Drops the client, so the next call builds one on the current base URL. */
        @JvmStatic
        fun clearInstance() {
            instance = null
        }
    }
}
