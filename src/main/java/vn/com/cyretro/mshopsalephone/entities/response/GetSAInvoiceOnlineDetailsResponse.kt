/*
 * Envelope for an online invoice details reply; the @field: targets put the Gson and column
 * annotations on the backing fields, where field-based readers look for them.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

data class GetSAInvoiceOnlineDetailsResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = null,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") var data: SAInvoiceOnlineDetailsResponse? = null,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") var success: Boolean = false
)
