/*
 * Coupon lookup reply with a CouponInfo under Data and a Success flag that stays false when the
 * key is missing.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.CouponInfo

class CouponResponseFromFiveShop {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: CouponInfo? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
}
