package vn.com.cyretro.mshopsalephone.enums

/**
 * Codes 1 and 2 are numerically the same as DiscountType PERCENT and AMOUNT. There is no reverse
 * lookup.
 */
enum class DiscountValueType(val value: Int) {
    PERCENT(1), //phần trăm
    AMOUNT(2)//số tiền
}
