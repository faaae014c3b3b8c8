/*
 * Shipping-cancellation envelope that pairs the shared status fields with a typed
 * CancelOrderShippingData under Data, so the business code arrives already parsed rather than as a
 * string.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.HashMap

class CancelOrderShippingResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    /**
     * A missing Success key leaves false, the same value as an explicit failure.
     */
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
    @ColumnMapping(columnName = "RawDic")
    @SerializedName("RawDic")
    var rawDic: HashMap<String, Any>? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: CancelOrderShippingData? = null;
}
