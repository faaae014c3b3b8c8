/*
 * Wraps a customer-debt query reply. The status fields Code, Success, Total and ErrorType sit
 * beside a Data list of CustomerDebtInfo records, each keyed alike for Gson and ColumnMapping.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo

class CustomerDebtInfoResponse{
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: List<CustomerDebtInfo>? = null
    /**
     * This is an untyped string-keyed map, so its values are whatever Gson builds for each JSON
     * value and callers must cast them.
     */
    @ColumnMapping(columnName = "RawDic")
    @SerializedName("RawDic")
    var rawDic : HashMap<String, Any>? = null
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
}
