package app.component

import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel

/**
 * Every call returns the untyped BaseResponseModel, leaving parsing to the caller.
 */
interface ComponentApi {
    suspend fun getComponentList(
        type: String,
        keyword: String,
        page: Int
    ): BaseResponseModel

    suspend fun getComponentDetail(
        comboId: String,
        branchId: Int,
        skuCode: String
    ): BaseResponseModel

    suspend fun getPromotionInfo(): BaseResponseModel
}
