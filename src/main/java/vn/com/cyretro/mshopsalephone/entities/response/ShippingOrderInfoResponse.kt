/*
 * Envelope for a shipping order lookup, holding a Code, a success flag, a Total, an ErrorType, the
 * parsed ShippingOrderInfoData and the raw key/value map, all bound on the backing fields.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.HashMap

class ShippingOrderInfoResponse (
        @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = null,
        @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") var data: ShippingOrderInfoData? = null,
        @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") var success: Boolean = false,
        @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") var total: Int? = null,
        @field:ColumnMapping(columnName = "RawDic") @field:SerializedName("RawDic") var rawDic: HashMap<String, Any>? = null,
        @field:ColumnMapping(columnName = "ErrorType") @field:SerializedName("ErrorType") var errorType: Int? = null
)
