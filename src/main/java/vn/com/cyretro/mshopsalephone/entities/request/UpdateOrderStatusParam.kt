package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Every field starts null, so any field left unset stays null.
 */
class UpdateOrderStatusParam {
    var OrderID: String? = null
    var OrderStatus: Int? = null
    var EcomOrderStatus: Int? = null
    var CancelReason: String? = null
}
