/*
 * Names the two coupon apply conditions by integer code; fromValue turns a code into a constant
 * and getTitle turns a constant into a localized label.
 */
package vn.com.cyretro.mshopsalephone.enums

import vn.com.cyretro.mshopsalephone.R
import app.util.ResourceUtils

enum class CouponApplyConditionType private constructor(val value: Int) {
    AllItem(1),
    ItemNotPromotion(2);

    fun getTitle(): String {
        when (this) {
            AllItem -> return ResourceUtils.getString(R.string.coupon_apply_condition_type_all_item)
            ItemNotPromotion -> return ResourceUtils.getString(R.string.coupon_apply_condition_type_item_not_promotion)
        }
    }

    companion object CouponApplyConditionTypeFactory {
        /**
         * A null code matches no branch, so null and any unknown code such as 3 both yield
         * AllItem.
         */
        fun fromValue(code: Int?): CouponApplyConditionType {
            when (code) {
                1 -> return AllItem
                2 -> return ItemNotPromotion
            }

            // default
            return AllItem
        }
    }
}
