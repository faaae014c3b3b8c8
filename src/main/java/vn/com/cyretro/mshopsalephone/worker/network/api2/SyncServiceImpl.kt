/*
 * Builds one Retrofit client against the upload base URL and exposes the sync calls by passing
 * each straight to IServiceAPI. The OkHttp client adds the session headers through
 * HeaderInterceptor, lets TokenAuthenticator answer authentication challenges, retries on
 * connection failure and allows one minute each to connect, read and write. The instance is cached
 * in the companion object. The base URL is read only during construction, so after the upload URL
 * changes callers must clear or recreate the instance.
 */
package vn.com.cyretro.mshopsalephone.worker.network.api2

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import vn.com.cyretro.mshopsalephone.entities.request.ExchangeInvoiceParam
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtRequest
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.worker.network.IServiceAPI
import vn.com.cyretro.mshopsalephone.worker.network.TokenAuthenticator
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncUpload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncUpload
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

class SyncServiceImpl private constructor() : SyncService {
    private val service: IServiceAPI

    init {
        val httpClient = OkHttpClient.Builder().apply {
            addInterceptor(HeaderInterceptor)
            authenticator(TokenAuthenticator.getInstance())
            retryOnConnectionFailure(true)
            readTimeout(1, TimeUnit.MINUTES)
            connectTimeout(1, TimeUnit.MINUTES)
            writeTimeout(1, TimeUnit.MINUTES)
        }.build()
        service = Retrofit.Builder().apply {
            baseUrl(UrlHelper.getInstance().getUploadUrl())
            addConverterFactory(GsonConverterFactory.create(GsonHelper.gson))
            client(httpClient)
        }.build().create(IServiceAPI::class.java)
    }

    override suspend fun upload(upload: ParamSyncUpload): ResponseSyncUpload {
        return service.upload(upload)
    }

    override suspend fun requestUpdateExchangeInvoice(list: List<ExchangeInvoiceParam>): BaseResponseModel {
        return service.requestUpdateExchangeInvoice(list)
    }

    override suspend fun recoverDebt(request: RecoverDebtRequest): BaseResponseModel {
        return service.recoverDebt(request)
    }

    companion object {
        private var created: SyncServiceImpl? = null

        val instance: SyncService
            get() {
                // Created lazily on first access; later accesses return the same object until
                // clearInstance or createService replaces it.
                if (created == null) {
                    created = SyncServiceImpl()
                }
                return created as SyncService
            }

        /** Drops the client, so the next call builds one on the current base URL. */
        @JvmStatic
        fun clearInstance() {
            created = null
        }

        /**
         * Unlike instance, this always builds a new client and replaces the cached one, so it uses
         * the current upload URL at once.
         */
        fun createService(): SyncService {
            created = SyncServiceImpl()
            return created as SyncService
        }
    }
}
