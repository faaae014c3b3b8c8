/*
 * Fulfils ComponentApi by handing each call to the shared DownloadService instance and returning
 * its BaseResponseModel unchanged; it holds no state and is open for subclassing.
 */
package app.component

import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService

open class ComponentApiImpl : ComponentApi {
    override suspend fun getComponentList(
        inventoryItemID: String,
        companyCode: String,
        businessType: Int
    ): BaseResponseModel {
        // The list call is served by getComponentDetailById, not a list method, with the same
        // three arguments.
        return DownloadService.getInstance().getComponentDetailById(inventoryItemID, companyCode, businessType)
    }

    override suspend fun getComponentDetail(
        inventoryItemID: String,
        componentID: Int,
        companyCode: String
    ): BaseResponseModel {
        return DownloadService.getInstance().getComponentDetail(inventoryItemID, componentID, companyCode)
    }

    override suspend fun getPromotionInfo(): BaseResponseModel {
        return DownloadService.getInstance().getPromotionInfo()
    }
}
