package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CheckCompanyExitsResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = null,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") var data: String? = null,
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") var total: Int? = null,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") var success: Boolean? = null,
    @field:ColumnMapping(columnName = "Environment") @field:SerializedName("Environment") var environment: String? = null,
    @field:ColumnMapping(columnName = "ErrorType") @field:SerializedName("ErrorType") var errorType: Int? = null,
    @field:ColumnMapping(columnName = "ErrorMessage") @field:SerializedName("ErrorMessage") var errorMessage: String? = null
)
