/*
 * Fetches one page of a combo's component details by forwarding the item id, combo id and page to
 * the shared DownloadService instance and returning its response directly.
 */
package vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component

import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService

open class ComboComponentDataSource : ComboDataSource {
    override suspend fun fetchComboItem(
        itemId: String,
        comboId: String,
        page: Int
    ): BaseResponseModel {
        return DownloadService.getInstance().getComponentDetailById(itemId, comboId, page)
    }
}
