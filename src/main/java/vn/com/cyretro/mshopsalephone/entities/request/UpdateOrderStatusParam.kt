/*
 * Request that sets an order's status, e-commerce status and cancel reason by order ID. All four
 * fields are nullable and start null, so callers set only what they need.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class UpdateOrderStatusParam {
    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null
    @ColumnMapping(columnName = "OrderStatus")
    @SerializedName("OrderStatus")
    var orderStatus: Int? = null
    @ColumnMapping(columnName = "EcomOrderStatus")
    @SerializedName("EcomOrderStatus")
    var ecomOrderStatus: Int? = null
    @ColumnMapping(columnName = "CancelReason")
    @SerializedName("CancelReason")
    var cancelReason: String? = null
}
