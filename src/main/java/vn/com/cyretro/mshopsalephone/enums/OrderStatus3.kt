package vn.com.cyretro.mshopsalephone.enums

/**
 * Error codes the server returns when an order's status changed elsewhere first; they are the
 * order status codes of [OrderStatus2] (executed 2, rejected 3, cancelled 4).
 */
enum class OrderStatus3(val value: Int) {
    ORDER_EXECUTED(2),
    ORDER_REJECT(3),
    ORDER_CANCELED(4)
}
