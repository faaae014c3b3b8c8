/*
 * Fetches combo data as a suspending call that returns a response model.
 */
package vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component

import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel

interface ComboDataSource {

    suspend fun fetchComboItem(inventoryItemID: String, companyCode: String, inventoryItemType: Int): BaseResponseModel
}
