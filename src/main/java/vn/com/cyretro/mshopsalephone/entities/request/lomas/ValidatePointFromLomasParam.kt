/*
 * Holds a customer id and a used-point count, both nullable Ints starting at null, under matching
 * ColumnMapping and Gson names.
 */
package vn.com.cyretro.mshopsalephone.entities.request.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ValidatePointFromLomasParam {
    @ColumnMapping(columnName = "CustomerId")
    @SerializedName("CustomerId")
    var customerId: Int? = null
    @ColumnMapping(columnName = "UsedPoint")
    @SerializedName("UsedPoint")
    var usedPoint: Int? = null
}
