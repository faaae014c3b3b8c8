/*
 * Lists promotion kinds keyed by Int code, and fromValue decodes a code back to a kind.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class PromotionType(val value: Int) {
    BILL(1),
    PRODUCT(2),
    GIFT_FOOD(3),
    BUY_M_GET_N(4),
    LUCKY_ROUND(5);
    companion object {
        /**
         * Null or any code outside 1 to 5 returns null instead of a default kind.
         */
        fun fromValue(code: Int?): PromotionType? {
            return when (code) {
                1 -> BILL
                2 -> PRODUCT
                3 -> GIFT_FOOD
                4 -> BUY_M_GET_N
                5 -> LUCKY_ROUND
                else -> null
            }
        }
    }
}
