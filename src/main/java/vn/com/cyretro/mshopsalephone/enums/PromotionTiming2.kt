/*
 * Promotion timings coded 0 and 1; fromValue yields AFTER_PROMOTION only for 1, BEFORE_PROMOTION
 * otherwise, including null.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class PromotionTiming2(val value: Int) {
    BEFORE_PROMOTION(0),
    AFTER_PROMOTION(1);


    companion object {
        fun fromValue(value: Int?): PromotionTiming2 {
            return when (value) {
                1 -> AFTER_PROMOTION
                else -> BEFORE_PROMOTION
            }
        }
    }
}
