/*
 * Describes a point-earning query made of a customer id, an add-point flag and three amounts;
 * every field is tagged with a ColumnMapping and a Gson key of the same name.
 */
package vn.com.cyretro.mshopsalephone.entities.request.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetAddPointFromLomasParam {
    @ColumnMapping(columnName = "CustomerId")
    @SerializedName("CustomerId")
    var customerId: Int? = null
    @ColumnMapping(columnName = "IsAddPoint")
    @SerializedName("IsAddPoint")
    var isAddPoint: Boolean = false
    /**
     * The amounts are Doubles that default to 0.0, so any left unset read as zero.
     */
    @ColumnMapping(columnName = "PreTaxAmount")
    @SerializedName("PreTaxAmount")
    var preTaxAmount: Double = 0.0
    @ColumnMapping(columnName = "SAAmount")
    @SerializedName("SAAmount")
    var saAmount: Double = 0.0
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0
}
