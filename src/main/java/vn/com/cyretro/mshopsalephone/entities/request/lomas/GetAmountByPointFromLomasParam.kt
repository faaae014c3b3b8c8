/*
 * Pairs a customer id with a point count, both nullable and null by default, each under matching
 * ColumnMapping and Gson names.
 */
package vn.com.cyretro.mshopsalephone.entities.request.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetAmountByPointFromLomasParam {
    @ColumnMapping(columnName = "CustomerId")
    @SerializedName("CustomerId")
    var customerId: Int? = null
    @ColumnMapping(columnName = "UsedPoint")
    @SerializedName("UsedPoint")
    var usedPoint: Int? = null
}
