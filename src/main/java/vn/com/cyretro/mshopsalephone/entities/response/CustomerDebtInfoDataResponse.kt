/*
 * Wraps one CustomerDebtInfoData record in the shared Code/Total/Success/Data reply shape; the
 * @field: targets put the Gson and ColumnMapping annotations on the backing fields rather than on
 * the constructor parameters.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfoData

data class CustomerDebtInfoDataResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = 0,
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") var total: Int? = 0,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") var success: Boolean = false,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") var data: CustomerDebtInfoData? = null
)
