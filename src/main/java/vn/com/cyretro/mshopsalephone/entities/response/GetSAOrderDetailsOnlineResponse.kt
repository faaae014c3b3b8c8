/*
 * Envelope for an online order details reply; only code is a var, while the rest are read-only
 * vals after construction.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

data class GetSAOrderDetailsOnlineResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = 0,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") val data: Data? = null,
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") val total: Int? = 0,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") val success: Boolean? = false
)
