package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * DTO kết quả validate danh sách serial
 */
data class ValidateSaleSerialResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: String? = null,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") var data: List<ValidateSaleSerialResult> = emptyList(),
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") var total: Int = 0,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") var success: Boolean = false,
    @field:ColumnMapping(columnName = "Environment") @field:SerializedName("Environment") var environment: String? = null
)
