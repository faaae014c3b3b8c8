/*
 * Wraps a coupon lookup reply with the status fields Code, Success, ErrorType and Total. The
 * payload type CouponResponseFromFiveShop resolves from this same package, since no import names
 * it.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetCouponResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: CouponResponseFromFiveShop? = null
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
}
