package vn.com.cyretro.mshopsalephone.entities.base

import java.util.Date

import vn.com.cyretro.mshopsalephone.enums.CouponApplyConditionType
import vn.com.cyretro.mshopsalephone.enums.DiscountValueType
import vn.com.cyretro.mshopsalephone.enums.PromotionConditionType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming

/**
 * Enum-backed fields hold the enum's Int value. A new coupon starts as BEFORE_PROMOTION, with no
 * condition and applying to all items.
 */
class SAOrderCouponBase {

    //region Properties
    var SAOrderCouponID: String? = null
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var CouponID: Int = 0
    var PromotionName: String? = null
    var CouponCode: String? = null
    var ApplyNumber: Int = PromotionTiming.BEFORE_PROMOTION.value
    var ApplyFromDate: Date? = null
    var ApplyToDate: Date? = null
    var ApplyConditionBy: Int = PromotionConditionType.NotCondition.value
    var ApplyCondition: String? = null
    var ApplyConditionTotalAmount: Double = 0.0
    var ApplyConditionType: Int = CouponApplyConditionType.AllItem.value
    var IsUnlimitedApply: Boolean = false
    var DiscountPercent: Double = 0.0
    var DiscountAmount: Double = 0.0
    /**
     * This is the only nullable enum code here, even though it starts as PERCENT. Readers must
     * handle null.
     */
    var DiscountType: Int? = DiscountValueType.PERCENT.value
    var DiscountMax: Double? = null
    var CouponCodeTimeoutDateTime: Date? = null
    var OrderID: String? = null
    var InvoiceDiscountAmount: Double = 0.0
    var DeviceID: String? = null
    //endregion
}
