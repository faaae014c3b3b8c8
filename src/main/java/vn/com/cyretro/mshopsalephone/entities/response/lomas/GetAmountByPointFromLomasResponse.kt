/*
 * Outer envelope for an amount-by-point call. The amount is read at data?.data, and the success
 * flag at each layer is separate and starts false.
 */
package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetAmountByPointFromLomasResponse() {

    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null

    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false

    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: GetAmountByPointFromLomasData? = null
}
