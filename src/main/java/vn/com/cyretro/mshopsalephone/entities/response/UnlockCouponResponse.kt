/*
 * Outer envelope of a coupon unlock call, holding Code, ErrorType, Success and Total, with the
 * nested result in data.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class UnlockCouponResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    /**
     * The nested object carries its own Success and ErrorType, separate from the ones on this
     * envelope.
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: UnlockCouponResponseFromFiveShop? = null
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
