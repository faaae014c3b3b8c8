/*
 * Exposes the download endpoints of IServiceAPI behind IDownloadService, and each override
 * forwards to the Retrofit proxy. changedData and getAutoID first reshape their parameters. The
 * OkHttp client adds DownloadHeaderInterceptor, which sends session headers plus client id, type
 * and version, and uses TokenAuthenticator. getInstance creates one instance lazily and reuses it.
 * clearInstance forces the next getInstance to rebuild from the current download URL, and
 * recreateInstance rebuilds at once.
 */
package vn.com.cyretro.mshopsalephone.worker.network.download

import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptDetailParam
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptParam
import vn.com.cyretro.mshopsalephone.entities.request.InventoryItemInStockParam
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.entities.response.CheckExceedItemInStockResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetCustomerReceiptDetailResult
import vn.com.cyretro.mshopsalephone.entities.response.GetCustomerReceiptResponse
import vn.com.cyretro.mshopsalephone.entities.response.InfoSAInvoiceResponse
import vn.com.cyretro.mshopsalephone.enums.ApplicationType
import vn.com.cyretro.mshopsalephone.worker.network.IServiceAPI
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.network.TokenAuthenticator
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncDownload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.RequestAutoID
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseAutoID
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncDownload
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class DownloadService private constructor() : IDownloadService {
    /**
     * Proxy bound to the download URL at construction; a URL change takes effect only after
     * clearInstance or recreateInstance.
     */
    private val service: IServiceAPI

    init {

        val okBuilder = OkHttpClient.Builder()
        okBuilder.addInterceptor(DownloadHeaderInterceptor)
        okBuilder.authenticator(TokenAuthenticator.getInstance())
        okBuilder.retryOnConnectionFailure(true)
        okBuilder.readTimeout(1, TimeUnit.MINUTES)
        okBuilder.connectTimeout(1, TimeUnit.MINUTES)
        okBuilder.writeTimeout(1, TimeUnit.MINUTES)
        val client = okBuilder.build()

        val builder = Retrofit.Builder()
        builder.baseUrl(UrlHelper.getInstance().downloadUrl)
        builder.addConverterFactory(GsonConverterFactory.create(GsonHelper.gson))
        builder.client(client)
        service = builder.build().create(IServiceAPI::class.java)
    }

    /**
     * Unlike the common interceptor, this also identifies the client: id, application type and app
     * version.
     */
    object DownloadHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            builder.header("Content-Type", "application/json")
            val sessionCache = SessionCache
            val accessToken = sessionCache.accessToken
            //setup header
            if (!accessToken.isNullOrEmpty()) {
                // Skipped for a null or empty token, leaving any 401 to TokenAuthenticator.
                builder.header("Authorization", String.format("Bearer %s", sessionCache.accessToken))
            }
            // A null code is sent as an empty header value rather than omitting the header.
            builder.header("CompanyCode", sessionCache.companyCode ?: "")
            builder.header("Content-Type", "application/json")
            builder.header("X-MISA-BranchID", sessionCache.branchId ?: "")
            builder.header("X-MISA-Language", "vi-VN")
            builder.header("X-MISA-ClientID", sessionCache.clientId ?: "")
            // Sends the enum's numeric value as text, not the enum name.
            builder.header(
                "X-MISA-ClientType",
                ApplicationType.Android_Sale.value.toString()
            );
            builder.header("X-MISA-ClientVersion", AppVersion.versionName);
            return chain.proceed(builder.build())
        }
    }

    companion object {
        /**
         * Cached instance shared by all callers of getInstance until cleared or recreated.
         */
        private var instance: DownloadService? = null

        fun getInstance(): IDownloadService {
            if (instance == null) {
                instance = DownloadService()
            }
            return instance as IDownloadService
        }

        /** Drops the client, so the next call builds one on the current base URL. */
        @JvmStatic
        fun clearInstance() {
            instance = null
        }

        /**
         * Unlike getInstance, this always replaces the cached instance, discarding the old client.
         */
        fun recreateInstance(): IDownloadService {
            instance = DownloadService()
            return instance as IDownloadService
        }
    }

    /**
     * Maps to the IServiceAPI overload taking the type before the id; getComponentDetail below
     * uses the one taking the id first.
     */
    override suspend fun getComponentDetailById(
        token: String,
        componentType: String,
        componentID: Int
    ): BaseResponseModel {
        return service.getComponentDetail(token, componentType, componentID)
    }

    override suspend fun getCustomerDebtDetail(param: GetCustomerReceiptDetailParam): GetCustomerReceiptDetailResult {
        return service.getCustomerDebtDetail(param)
    }

    /**
     * Unpacks the parameter object into separate arguments, in the order IServiceAPI.changedData
     * expects.
     */
    override suspend fun changedData(param: ParamSyncDownload): ResponseSyncDownload {
        return with(param) {
            service.changedData(
                companyCode,
                branchID,
                clientVersion,
                isFirstSync,
                appType,
                syncDownloadGroupID ?: 0,
                lastSyncDate,
                clientID,
                forceTableName
            )
        }

    }

    override suspend fun changedInfo(param: ParamSyncChangedInfo): ResponseSyncChangedInfo {
        return service.changedInfo(param)
    }

    /**
     * The free-text fields are URL-encoded as UTF-8 before the call, while codes, ids and refType
     * pass through as they are.
     */
    override suspend fun getAutoID(param: RequestAutoID): ResponseAutoID {
        return with(param) {
            service.getAutoID(
                companyCode,
                refType,
                URLEncoder.encode(refTypeName, "UTF-8"),
                URLEncoder.encode(bookName, "UTF-8"),
                URLEncoder.encode(userName, "UTF-8"),
                branchID,
                deviceID,
                URLEncoder.encode(deviceName, "UTF-8"),
                userID
            )
        }

    }

    /**
     * Same endpoint family as getComponentDetailById, but the arguments reach IServiceAPI as
     * token, id, type.
     */
    override suspend fun getComponentDetail(
        token: String,
        componentID: Int,
        componentType: String
    ): BaseResponseModel {
        return service.getComponentDetail(
            token, componentID, componentType
        )
    }

    override suspend fun getCustomerDebt(param: GetCustomerReceiptParam): GetCustomerReceiptResponse {
        return service.getCustomerDebt(param)
    }

    /**
     * The reference and the range bounds are forwarded unchanged, so their format is the caller's
     * to match.
     */
    override suspend fun getInvoiceByRefNo(
        reference: String,
        from: String,
        to: String
    ): InfoSAInvoiceResponse {
        return service.getInvoiceByRefNo(reference, from, to)
    }

    override suspend fun getItemExceedInStockByListID(param: InventoryItemInStockParam): CheckExceedItemInStockResponse {
        return service.getItemExceedInStockByListID(param)
    }

    /**
     * No arguments are passed, so the request carries only the session headers added by
     * DownloadHeaderInterceptor.
     */
    override suspend fun getListBestSale(): BaseResponseModel {
        return service.getListBestSale()
    }

    /**
     * Like getListBestSale, this relies on the headers alone to identify company and branch.
     */
    override suspend fun getPromotionInfo(): BaseResponseModel {
        return service.getPromotionInfo()
    }
}
