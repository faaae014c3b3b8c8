package vn.com.cyretro.mshopsalephone.enums

import app.util.getString
import vn.com.cyretro.mshopsalephone.R

//Loại điều kiện áp dụng
enum class CouponApplyCondition(val value: Int) {
    /**
     * Codes start at 0, unlike most enums here.
     */
    ALL_ITEM(0),  //tất cả vật tư, hàng hóa
    ITEM_NOT_PROMOTION(1); //mặt hàng không phải hàng khuyến mại

    /**
     * Resolved on every access, so it follows the current locale.
     */
    val title: String
        get() = when (this) {
            CouponApplyCondition.ALL_ITEM -> R.string.coupon_apply_condition_type_all_item.getString()
            CouponApplyCondition.ITEM_NOT_PROMOTION -> R.string.coupon_apply_condition_type_item_not_promotion.getString()
        }

    companion object {
        /**
         * Null and every code except 1 fall back to ALL_ITEM, the wider condition.
         */
        fun fromValue(value: Int?): CouponApplyCondition {
            return when (value) {
                1 -> CouponApplyCondition.ITEM_NOT_PROMOTION
                else -> CouponApplyCondition.ALL_ITEM
            }
        }
    }
}
