package vn.com.cyretro.mshopsalephone.enums

import app.util.getString
import vn.com.cyretro.mshopsalephone.R

enum class PromotionLimit(val value: Int) {
    ALL_ITEM(1), // Áp dụng với tất cả mặt hàng
    ITEM_NOT_APPLY_PROMOTION(2), // Áp dụng cho những mặt hàng chưa áp dụng khuyến mại
    LIMIT_QUANTITY(3), // Giới hạn theo số lượng mua
    LIMIT_PRICE_AMOUNT(4), // Giới hạn số tiền mua
    NO_LIMIT(5); // Không giới hạn
    /**
     * Only ALL_ITEM and ITEM_NOT_APPLY_PROMOTION have a title. The three limit entries return an
     * empty string.
     */
    fun getTitle(): String =
        when (this) {
            ALL_ITEM -> R.string.take_promotion_type_apply_for_all_items.getString()
            ITEM_NOT_APPLY_PROMOTION -> R.string.take_promotion_type_apply_for_items_not_apply_yet.getString()
            else -> ""
        }
    companion object {
        /**
         * Codes outside 1..5 map to ALL_ITEM, the same as code 1, so an unknown code cannot be
         * told apart after conversion.
         */
        fun fromValue(value: Int): PromotionLimit {
            return when (value) {
                1 -> ALL_ITEM
                2 -> ITEM_NOT_APPLY_PROMOTION
                3 -> LIMIT_QUANTITY
                4 -> LIMIT_PRICE_AMOUNT
                5 -> NO_LIMIT
                else -> ALL_ITEM // Giá trị mặc định nếu không tìm thấy
            }
        }
    }
}
