package app.vendor.fee

import vn.com.cyretro.mshopsalephone.enums.PayerType

/**
 * Unlike SharedStringHolder, each instance keeps its own payment type.
 */
class PaymentTypeHolder {
    var paymentType: PayerType = PayerType.SHOP_PAY // Giá trị mặc định
}
