/*
 * Declares the suspend calls that DownloadService forwards to the download endpoints. They cover
 * sync downloads, change info, auto-ID numbering, component details, customer debt, invoice
 * lookup, stock checks, best sellers and promotions. They must be called from a coroutine. Since
 * the implementation catches nothing, errors from the underlying call propagate to the caller.
 */
package vn.com.cyretro.mshopsalephone.worker.network.download

import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptDetailParam
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptParam
import vn.com.cyretro.mshopsalephone.entities.request.InventoryItemInStockParam
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.entities.response.CheckExceedItemInStockResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetCustomerReceiptDetailResult
import vn.com.cyretro.mshopsalephone.entities.response.GetCustomerReceiptResponse
import vn.com.cyretro.mshopsalephone.entities.response.InfoSAInvoiceResponse
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncDownload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.RequestAutoID
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseAutoID
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncDownload

interface IDownloadService {
    /**
     * Argument order differs from getComponentDetail: here the type comes before the id.
     */
    suspend fun getComponentDetailById(
        token: String,
        componentType: String,
        componentID: Int
    ): BaseResponseModel;

    suspend fun getCustomerDebtDetail(param: GetCustomerReceiptDetailParam): GetCustomerReceiptDetailResult;

    /**
     * The group id inside param may be null, and the implementation sends 0 in that case.
     */
    suspend fun changedData(param: ParamSyncDownload): ResponseSyncDownload;

    suspend fun changedInfo(param: ParamSyncChangedInfo): ResponseSyncChangedInfo

    /**
     * Callers pass the text fields raw, because the implementation URL-encodes them itself.
     */
    suspend fun getAutoID(param: RequestAutoID): ResponseAutoID;

    suspend fun getComponentDetail(
        token: String,
        componentID: Int, componentType: String
    ): BaseResponseModel;

    suspend fun getCustomerDebt(param: GetCustomerReceiptParam): GetCustomerReceiptResponse;

    /**
     * All three strings pass through unchanged, so the caller owns the date format of from and to.
     */
    suspend fun getInvoiceByRefNo(
        reference: String,
        from: String,
        to: String
    ): InfoSAInvoiceResponse;

    suspend fun getItemExceedInStockByListID(param: InventoryItemInStockParam): CheckExceedItemInStockResponse;

    suspend fun getListBestSale(): BaseResponseModel;

    suspend fun getPromotionInfo(): BaseResponseModel;

}
