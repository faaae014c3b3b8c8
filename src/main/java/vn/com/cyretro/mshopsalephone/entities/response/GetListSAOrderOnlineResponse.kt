/*
 * Carries a page of SAOrder items with Code, Total and Success, as a data class whose defaults are
 * 0, an empty list and false instead of null.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

data class GetListSAOrderOnlineResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = 0,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") val data: List<SAOrder>? = listOf(),
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") val total: Int? = 0,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") val success: Boolean? = false
)
