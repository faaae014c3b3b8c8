/*
 * Codes who pays: CUSTOMER_PAY is 0 and SHOP_PAY is 1.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class PayerType(val value: Int) {
    SHOP_PAY(1),
    CUSTOMER_PAY(0);

    companion object
}
