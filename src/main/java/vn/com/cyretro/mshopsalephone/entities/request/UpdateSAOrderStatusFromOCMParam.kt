package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Body that pushes an order's status back to the order channel (OCM). Field names are those of
 * the order table, like [UpdateOrderStatusParam].
 */
class UpdateSAOrderStatusFromOCMParam {
    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null
    @ColumnMapping(columnName = "OCMChannelID")
    @SerializedName("OCMChannelID")
    var ocmChannelID: String? = null
    @ColumnMapping(columnName = "EcomOrderCode")
    @SerializedName("EcomOrderCode")
    var ecomOrderCode: String? = null
    @ColumnMapping(columnName = "OrderStatus")
    @SerializedName("OrderStatus")
    var orderStatus: Int? = null
    @ColumnMapping(columnName = "EcomOrderStatus")
    @SerializedName("EcomOrderStatus")
    var ecomOrderStatus: Int? = null
    @ColumnMapping(columnName = "CancelReason")
    @SerializedName("CancelReason")
    var cancelReason: String? = null

    /**
     * Copies the order's identity and its current statuses.
     */
    fun updateData(order: SAOrder) {
        orderID = order.orderID
        ocmChannelID = order.ocmChannelID
        ecomOrderCode = order.ecomOrderCode
        orderStatus = order.orderStatus
        ecomOrderStatus = order.ecomOrderStatus
        cancelReason = order.cancelReason
    }
}
