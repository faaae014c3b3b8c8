/*
 * Carries SAInvoiceOnlineResponse items and a SummaryData block; as a data class it gets equals,
 * hashCode and copy from these four properties.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.SummaryData

/**
 * The field: targets put each annotation on the backing field, as in the plain classes here.
 */
data class GetListSAInvoiceOnlineResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = null,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") var data: List<SAInvoiceOnlineResponse> ?= null,
    @field:ColumnMapping(columnName = "SummaryData") @field:SerializedName("SummaryData") var summaryData: SummaryData? = null,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") var success: Boolean = false
)
