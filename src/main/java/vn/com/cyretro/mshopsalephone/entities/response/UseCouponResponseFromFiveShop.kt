/*
 * Nested coupon-use result, holding a success flag that defaults to false and the CouponInfo under
 * Data, which is null when absent.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.CouponInfo

class UseCouponResponseFromFiveShop {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: CouponInfo? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success = false
}
