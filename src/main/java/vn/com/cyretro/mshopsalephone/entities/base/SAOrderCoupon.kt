package vn.com.cyretro.mshopsalephone.entities.base

import java.util.Date

/**
 * Every field is nullable and starts as null, so readers must handle unset discount values.
 */
class SAOrderCoupon {

    var SAInvoiceCouponID: String? = null

    var OrderID: String? = null

    var CouponID: Int? = null

    var CouponCode: String? = null

    var PromotionName: String? = null

    var DiscountType: Int? = null

    var DiscountMax: Double? = null

    var DiscountPercent: Double? = null

    var DiscountAmount: Double? = null

    var ApplyConditionType: Int? = null

    var ApplyConditionBy: Int? = null

    var ApplyConditionTotalAmount: Double? = null

    var ApplyCondition: String? = null

    /**
     * Because this is nullable, null is a third state that is neither true nor false.
     */
    var IsUnlimitedApply: Boolean? = null

    var ApplyNumber: Int? = null

    var ApplyFromDate: Date? = null

    var ApplyToDate: Date? = null

    var InvoiceDiscountAmount: Double? = null

    var CouponCodeTimeoutDateTime: Date? = null

    var DeviceID: String? = null

    var CreatedBy: String? = null

    var CreatedDate: Date? = null

    var ModifiedBy: String? = null

    var ModifiedDate: Date? = null
}
