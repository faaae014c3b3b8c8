/*
 * Declares the suspending server calls used for synchronization, each taking a request model and
 * returning the parsed response model; SyncServiceImpl forwards them to the Retrofit-built
 * IServiceAPI.
 */
package vn.com.cyretro.mshopsalephone.worker.network.api2

import vn.com.cyretro.mshopsalephone.entities.request.ExchangeInvoiceParam
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtRequest
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncUpload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncUpload

interface SyncService {
    suspend fun upload(upload: ParamSyncUpload): ResponseSyncUpload
    suspend fun requestUpdateExchangeInvoice(list: List<ExchangeInvoiceParam>): BaseResponseModel

    suspend fun recoverDebt(request: RecoverDebtRequest): BaseResponseModel
}
