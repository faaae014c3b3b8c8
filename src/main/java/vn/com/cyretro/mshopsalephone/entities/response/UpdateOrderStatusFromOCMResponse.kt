/*
 * Envelope for an order status update, holding Code, ErrorType, Success (default false), Total,
 * and an UpdateOrderStatusFromOCMData result under Data.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class UpdateOrderStatusFromOCMResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    /**
     * Here BusinessCode is an Int, while the website response models it as a String.
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: UpdateOrderStatusFromOCMData? = null
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
}
