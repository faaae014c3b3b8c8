package app.order.amount.mapping

import vn.com.cyretro.mshopsalephone.enums.OrderAmountType

/**
 * UIModel chứa thông tin hiển thị chi tiết về thông tin thanh toán
 */
class AmountItem(val title: String, val amount: String, val type: OrderAmountType) {
}
