/*
 * Wraps a shipping-creation reply: status fields, an untyped raw map and the typed payload under
 * "Data". The fields are mapped the same way from columns or Gson JSON.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.HashMap

class CreateShippingResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "ErrorMessage")
    @SerializedName("ErrorMessage")
    var errorMessage: String? = null
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
    /**
     * Defaults to false, so a reply without Success reads as a failure.
     */
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success = false
    /**
     * With Gson, numbers inside this map arrive as Double and nested objects arrive as maps.
     */
    @ColumnMapping(columnName = "RawDic")
    @SerializedName("RawDic")
    var rawDic: HashMap<String, Any>? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: CreateShippingData? = null
}
