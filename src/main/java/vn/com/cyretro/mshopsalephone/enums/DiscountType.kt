/*
 * Discount kinds with integer codes; fromValue turns null or unmatched codes, such as 4 or -1,
 * into UNKNOWN.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class DiscountType(val value: Int) {
    UNKNOWN(-1),
    PERCENT(1),
    AMOUNT(2),
    SAME_AMOUNT(3);

    companion object {
        fun fromValue(value: Int?): DiscountType {
            return when (value) {
                1 -> PERCENT
                2 -> AMOUNT
                3 -> SAME_AMOUNT
                else -> UNKNOWN
            }
        }
    }
}
