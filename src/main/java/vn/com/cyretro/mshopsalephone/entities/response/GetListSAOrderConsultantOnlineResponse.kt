/*
 * Carries one reply listing SA orders: a result code, the orders, a total, a success flag and a
 * SummaryData block, each mapped by one shared key name.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

data class GetListSAOrderConsultantOnlineResponse (
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = 0,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") val data: List<SAOrder>? = emptyList(),
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") val total: Int? = 0,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") val success: Boolean? = false,
    @field:ColumnMapping(columnName = "SummaryData") @field:SerializedName("SummaryData") var summaryData: SummaryData? = null
)
