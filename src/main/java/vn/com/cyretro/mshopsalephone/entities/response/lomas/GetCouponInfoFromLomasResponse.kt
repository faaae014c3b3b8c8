/*
 * Envelope for a coupon lookup. It holds a code and a success flag around one
 * GetCouponInfoFromLomasData, which stays null when the Data key is absent.
 */
package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetCouponInfoFromLomasResponse {


    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null

    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false

    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: GetCouponInfoFromLomasData? = null

}
