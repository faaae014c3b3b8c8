/*
 * Implements FiveShopApi over HTTP. The init block builds one OkHttp client and a Retrofit proxy
 * of IServiceAPI on the FiveShop base URL, and each override forwards to that proxy, sometimes
 * unpacking a request object first. Every request passes through FiveShopHeaderInterceptor, which
 * reads the session values when the request is sent. A 401 reply goes to TokenAuthenticator. The
 * companion keeps one cached instance, and because the base URL is fixed when that instance is
 * built, callers use clearInstance or resetInstance when the URL changes.
 */
package vn.com.cyretro.mshopsalephone.worker.network.fiveshop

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
import vn.com.cyretro.mshopsalephone.entities.model.CustomerUpdateMemberLevel
import vn.com.cyretro.mshopsalephone.entities.request.GetCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.UnlockCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.UseCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.FiveShopSAInvoice
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.Get5ShopAddPointParam
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.UpdateMembershipHistoryParam
import vn.com.cyretro.mshopsalephone.entities.response.GetCouponResponse
import vn.com.cyretro.mshopsalephone.entities.response.UnlockCouponResponse
import vn.com.cyretro.mshopsalephone.entities.response.UseCouponResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.GetAddPointResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.MembershipCardPolicyResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.Save5ShopSAInvoiceResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UpdateMembershipLevelResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UsedPointBaseResponse
import vn.com.cyretro.mshopsalephone.worker.network.IServiceAPI
import vn.com.cyretro.mshopsalephone.worker.network.TokenAuthenticator
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class FiveShopService : FiveShopApi {
    /**
     * Retrofit proxy created once in init; every API method forwards to it.
     */
    private val service: IServiceAPI

    init {
        val okHttpBuilder = OkHttpClient.Builder()

        // Added as an application interceptor, so its headers are set once per call before
        // OkHttp's own retry and redirect handling.
        okHttpBuilder.addInterceptor(FiveShopHeaderInterceptor.instance)
        // OkHttp calls the authenticator when a response is 401, and it may return a retried
        // request with new credentials.
        okHttpBuilder.authenticator(TokenAuthenticator.getInstance())
        okHttpBuilder.retryOnConnectionFailure(true)
        // Connect, read and write each get their own one-minute limit, so a slow call can run
        // longer than one minute in total.
        okHttpBuilder.readTimeout(1, TimeUnit.MINUTES)
        okHttpBuilder.connectTimeout(1, TimeUnit.MINUTES)
        okHttpBuilder.writeTimeout(1, TimeUnit.MINUTES)
        val httpClient = okHttpBuilder.build()
        // The base URL is read only here, so a later change in UrlHelper does not affect this
        // instance; Retrofit rejects a base URL whose path does not end in '/'.
        val retrofit = Retrofit.Builder()
                .baseUrl(UrlHelper.getInstance().fiveShopUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.gson))
                .client(httpClient)
                .build()
        service = retrofit.create(IServiceAPI::class.java)
    }

    override suspend fun getAddPoint(param: Get5ShopAddPointParam): GetAddPointResponse {
        // The build version comes from AppVersion, not from the request object.
        return service.get5ShopAddPoint(param.membershipId,
                param.totalAmount, param.payAmount, AppVersion.buildVersion)
    }

    override suspend fun getCoupon(param: GetCouponParam): GetCouponResponse {
        // A null coupon code is sent as an empty string and isGetMembership is sent as its
        // toString text; the app version comes from the request object here, not from AppVersion.
        return service.getCoupon(param.companyCode, param.branchID, param.couponCode
                ?: "", param.refID, param.isGetMembership.toString(), param.appVersion)
    }

    override suspend fun getMembershipCardPolicy(id: Int): MembershipCardPolicyResponse {
        return service.getMemberShipCardPolicy(id, AppVersion.buildVersion)
    }

    /**
     * The request object goes straight to the proxy, and the Gson converter serialises it as the
     * request body.
     */
    override suspend fun save5ShopSAInvoice(invoice: FiveShopSAInvoice): Save5ShopSAInvoiceResponse {
        return service.save5ShopSAInvoice(invoice)
    }

    override suspend fun unlockCoupon(param: UnlockCouponParam): UnlockCouponResponse {
        return service.unlockCoupon(param)
    }

    override suspend fun updateMemberShipCard(level: CustomerUpdateMemberLevel): UpdateMembershipLevelResponse {
        return service.updateMemberShipCard(level)
    }

    override suspend fun updateMembershipHistory(param: UpdateMembershipHistoryParam): UsedPointBaseResponse {
        return service.updateMembershipHistory(param)
    }

    override suspend fun useCoupon(param: UseCouponParam): UseCouponResponse {
        return service.useCoupon(param)
    }

    /**
     * The three values are handed to the proxy unchanged, in the same order.
     */
    override suspend fun usedPoint(idMembershipLevel: Int, totalAmount: Int, currencyCode: String): UsedPointBaseResponse {
        return service.usedPoint(idMembershipLevel, totalAmount, currencyCode)
    }

    /**
     * Adds the session and client headers to every request made with this client.
     */
    private class FiveShopHeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {

            val original = chain.request()
            // Request customization: add request headers
            val requestBuilder = original.newBuilder()
                    .header("Content-Type", "application/json")
            // The token is read on every request, so a token changed in SessionCache applies
            // without rebuilding the client.
            var token = SessionCache.accessToken
            // With no token, no Authorization header is set here; for example, the token abc
            // becomes "Bearer abc".
            if (!token.isNullOrEmpty()) {
                token = String.format("Bearer %s", SessionCache.accessToken)
                requestBuilder.header("Authorization", token)
            }
            // OkHttp's header() replaces any earlier value, so Content-Type ends up with a single
            // value. The company code and branch ID are wrapped so that header() gets a String and
            // not null.
            requestBuilder.header("CompanyCode", StringUtils.nullToEmpty(SessionCache.companyCode))
                    .header("Content-Type", "application/json")
                    .header("X-MISA-BranchID", StringUtils.nullToEmpty(SessionCache.branchId))
                    .header("X-MISA-Language", "vi-VN")
                    .header("X-MISA-DeviceID", MISACommon.getDeviceId())
                    .header("X-MISA-ClientType", ApplicationType.Android_Sale.value.toString())
                    .header("X-MISA-ClientVersion", AppVersion.versionName)

            val request = requestBuilder.build()
            // Sends the rebuilt request on down the chain and returns the response unchanged.
            return chain.proceed(request)
        }

        companion object {
            /**
             * Holds no fields and reads all values when a request is sent, so one instance serves
             * every client built here.
             */
            val instance = FiveShopHeaderInterceptor()
        }
    }

    companion object {
        private var instance: FiveShopApi? = null
        /**
         * Builds the service on the first call and returns the same object after that, until
         * clearInstance or resetInstance replaces it.
         */
        fun getInstance(): FiveShopApi {
            if (instance == null) {
                instance = FiveShopService()
            }
            return instance as FiveShopApi
        }

        /** Drops the client, so the next call builds one on the current base URL. */
        @JvmStatic
        fun clearInstance() {
            instance = null
        }

        /**
         * Replaces the cached service at once, so the new base URL and a new client apply now, not
         * on the next getInstance call.
         */
        fun resetInstance(): FiveShopApi {
            instance = FiveShopService()
            return instance as FiveShopApi
        }
    }
}
