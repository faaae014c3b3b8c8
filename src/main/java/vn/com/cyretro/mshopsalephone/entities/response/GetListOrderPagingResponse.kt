/*
 * Carries one page of SAOrder records in the shared Code/Data/Total/Success shape, plus a
 * SummaryData block; every parameter has a default, so Kotlin also emits a no-argument
 * constructor.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

data class GetListOrderPagingResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = 0,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") val data: List<SAOrder>? = emptyList(),
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") val total: Int? = 0,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") val success: Boolean? = false,
    @field:ColumnMapping(columnName = "SummaryData") @field:SerializedName("SummaryData") var summaryData: SummaryData? = null

)
