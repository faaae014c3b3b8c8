/*
 * Holds the reply of a check on whether an invoice is debt clearing, where Data is one Boolean
 * that defaults to true while Success defaults to false; each field has one name shared by Gson
 * and ColumnMapping.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

data class CheckIsDebtClearingInvoiceResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = 0,
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") var total: Int? = 0,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") var success: Boolean = false,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") var data: Boolean = true
)
