/*
 * Carries a list of LotInfo records with the shared Code, Total and Success fields; every
 * parameter has a default, so Kotlin also emits a no-argument constructor.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo

data class GetListLotInfoResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = 0,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") val data: List<LotInfo>? = emptyList(),
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") val total: Int? = 0,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") val success: Boolean = false,
)
