package app.component

import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel

/**
 * Every call returns the untyped BaseResponseModel, leaving parsing to the caller.
 */
interface ComponentApi {
    /**
     * The item's variants, stock, units and lots, as the sale presenter asks for them.
     */
    suspend fun getComponentList(
        inventoryItemID: String,
        companyCode: String,
        businessType: Int
    ): BaseResponseModel

    suspend fun getComponentDetail(
        inventoryItemID: String,
        componentID: Int,
        companyCode: String
    ): BaseResponseModel

    suspend fun getPromotionInfo(): BaseResponseModel
}
