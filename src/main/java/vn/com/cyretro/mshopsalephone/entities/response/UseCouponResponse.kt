/*
 * Envelope for a coupon use call, holding Code, ErrorType, Success and Total, with the
 * coupon-level result in data.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class UseCouponResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    /**
     * Success exists both on this envelope and in the nested result, and each defaults to false.
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: UseCouponResponseFromFiveShop? = null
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
