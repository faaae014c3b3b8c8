/*
 * Carries one revenue-by-inventory-item reply: a code, the report rows, a total, a success flag
 * and a typed summary block of totals.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.RevenueReportItem

data class GetRevenueByInventoryItemResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = 0,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") val data: List<RevenueReportItem>? = emptyList(),
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") val total: Int? = 0,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") val success: Boolean? = false,
    @field:ColumnMapping(columnName = "SummaryData") @field:SerializedName("SummaryData") var summaryData: GetRevenueByInventoryItemSummaryData? = null
)
