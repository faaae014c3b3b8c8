package app.component

import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService

/**
 * Open, so its calls can be overridden by a subclass.
 */
open class ComponentApiImpl : ComponentApi {
    override suspend fun getComponentList(
        type: String,
        keyword: String,
        page: Int
    ): BaseResponseModel {
        // Looks up the service on every call instead of holding a reference, and passes the
        // arguments through unchanged.
        return DownloadService.ApiClient.getApiService().getComponentList(type, keyword, page)
    }

    override suspend fun getComponentDetail(
        comboId: String,
        branchId: Int,
        skuCode: String
    ): BaseResponseModel {
        return DownloadService.ApiClient.getApiService().getComponentDetail(comboId, branchId, skuCode)
    }

    override suspend fun getPromotionInfo(): BaseResponseModel {
        return DownloadService.ApiClient.getApiService().getPromotionInfo()
    }
}
