/*
 * Pairs an order header with its detail lines for order creation. As a data class it gets equals,
 * hashCode and copy, and copy shares the same orderDetails list.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail

data class CreateOrderParam(
    @field:ColumnMapping(columnName = "Order") @field:SerializedName("Order") var order: SAOrder? = null,
    @field:ColumnMapping(columnName = "OrderDetails") @field:SerializedName("OrderDetails") var orderDetails: List<SAOrderDetail>? = null
)
