/*
 * Carries a reply whose Data holds SASollaLio records along with a SummaryData block, bound by
 * Gson and ColumnMapping to identical capitalized keys.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.SummaryData

class GetInvoiceForExchangeResponse {
    /**
     * Non-null defaults mean an omitted Code or Total reads as 0 and an omitted Success reads as
     * false.
     */
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int = 0
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: List<SASollaLio>? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "SummaryData")
    @SerializedName("SummaryData")
    var summaryData: SummaryData ?= null
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int = 0
}
