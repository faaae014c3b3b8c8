/*
 * Two timing constants with codes 1 and 2; fromValue decodes these codes and fromLegacyValue
 * decodes a scheme where 0 marks before.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class PromotionTiming private constructor(val value: Int) {
    BEFORE_PROMOTION(1),

    AFTER_PROMOTION(2);

    companion object PromotionTimingFactory {
        fun fromValue(code: Int?): PromotionTiming {
            // Only 1 gives BEFORE_PROMOTION; null, 2 and anything else give AFTER_PROMOTION.
            if (code == PromotionTiming.BEFORE_PROMOTION.value) {
                return BEFORE_PROMOTION
            }

            // default
            return AFTER_PROMOTION
        }

        fun fromLegacyValue(code: Int?): PromotionTiming {
            // Here 0, not 1, means BEFORE_PROMOTION, so passing code 1 returns AFTER_PROMOTION.
            if (code == 0) {
                return BEFORE_PROMOTION
            }

            // default
            return AFTER_PROMOTION
        }
    }
}
