package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Body that pushes an order's status back to the order channel (OCM). Field names are those of
 * the order table, like [UpdateOrderStatusParam].
 */
class UpdateSAOrderStatusFromOCMParam {
    var OrderID: String? = null
    var OCMChannelID: String? = null
    var EcomOrderCode: String? = null
    var OrderStatus: Int? = null
    var EcomOrderStatus: Int? = null
    var CancelReason: String? = null

    /**
     * Copies the order's identity and its current statuses.
     */
    fun updateData(order: SAOrder) {
        OrderID = order.orderID
        OCMChannelID = order.ocmChannelID
        EcomOrderCode = order.ecomOrderCode
        OrderStatus = order.orderStatus
        EcomOrderStatus = order.ecomOrderStatus
        CancelReason = order.cancelReason
    }
}
