/*
 * Pairs an order's serial code with its order ID. Both are nullable, null by default, and mapped
 * under matching keys.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class InitOrderInfo {

    @ColumnMapping(columnName = "OrderSn")
    @SerializedName("OrderSn")
    var orderSn: String? = null
    @ColumnMapping(columnName = "OrderId")
    @SerializedName("OrderId")
    var orderId: String? = null
}
