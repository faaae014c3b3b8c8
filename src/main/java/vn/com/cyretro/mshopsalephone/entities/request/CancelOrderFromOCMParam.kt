/*
 * Holds the fields for cancelling an order on an OCM channel. Each annotated field uses one name
 * for both its column and its JSON key.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CancelOrderFromOCMParam {
    /**
     * Unlike most fields here, this field and cancel_reason carry no annotations, so neither gets
     * a ColumnMapping column.
     */
    var ordersn: String? = null
    @ColumnMapping(columnName = "OrderId")
    @SerializedName("OrderId")
    var orderId: String? = null
    @ColumnMapping(columnName = "OCMChannelID")
    @SerializedName("OCMChannelID")
    var ocmChannelID: String? = null
    @ColumnMapping(columnName = "OrderStatus")
    @SerializedName("OrderStatus")
    var orderStatus: Int? = null
    var cancel_reason: String? = null
    @ColumnMapping(columnName = "ReasonId")
    @SerializedName("ReasonId")
    var reasonId: Int? = null
    @ColumnMapping(columnName = "BranchId")
    @SerializedName("BranchId")
    var branchId: String? = null
}
