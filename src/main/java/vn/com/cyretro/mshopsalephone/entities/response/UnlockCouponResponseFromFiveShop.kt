/*
 * Inner coupon-unlock result. success is a nullable Boolean that starts at false, so a JSON null
 * leaves it null.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class UnlockCouponResponseFromFiveShop {
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean? = false
}
