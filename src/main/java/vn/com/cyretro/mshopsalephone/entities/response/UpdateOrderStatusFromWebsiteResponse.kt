/*
 * Envelope for a website order status update. It has the same keys as the other envelopes plus a
 * raw key/value map, and a nested type for its Data payload.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.HashMap

class UpdateOrderStatusFromWebsiteResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: UpdateOrderStatusFromWebsiteData? = null
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
    /**
     * Gson fills this map with its default types, such as Double for numbers.
     */
    @ColumnMapping(columnName = "RawDic")
    @SerializedName("RawDic")
    var rawDic: HashMap<String, Any>? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null


    /**
     * Declared as a nested class rather than an inner class, so Gson can create it without an
     * outer instance.
     */
    class UpdateOrderStatusFromWebsiteData {
        @ColumnMapping(columnName = "BusinessCode")
        @SerializedName("BusinessCode")
        var businessCode: String? = null
    }
}
