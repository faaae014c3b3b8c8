/*
 * Holds one coupon applied to an order as a mutable record with no methods. Each property has a
 * ColumnMapping column name and a Gson SerializedName key, and the two are always the same string,
 * so renaming one means renaming both.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

import vn.com.cyretro.mshopsalephone.enums.CouponApplyConditionType
import vn.com.cyretro.mshopsalephone.enums.DiscountValueType
import vn.com.cyretro.mshopsalephone.enums.PromotionConditionType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming

/**
 * Gson builds this class through its no-argument constructor, so the initializers below run first.
 * For example, JSON that omits ApplyNumber leaves applyNumber at
 * PromotionTiming.BEFORE_PROMOTION.value instead of 0.
 */
class SAOrderCouponBase {

    //region Properties
    @ColumnMapping(columnName = "SAOrderCouponID")
    @SerializedName("SAOrderCouponID")
    var saOrderCouponID: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    /**
     * This is a non-null Int, so an absent coupon id reads as 0 rather than null.
     */
    @ColumnMapping(columnName = "CouponID")
    @SerializedName("CouponID")
    var couponID: Int = 0
    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = null
    @ColumnMapping(columnName = "CouponCode")
    @SerializedName("CouponCode")
    var couponCode: String? = null
    @ColumnMapping(columnName = "ApplyNumber")
    @SerializedName("ApplyNumber")
    var applyNumber: Int = PromotionTiming.BEFORE_PROMOTION.value
    @ColumnMapping(columnName = "ApplyFromDate")
    @SerializedName("ApplyFromDate")
    var applyFromDate: Date? = null
    @ColumnMapping(columnName = "ApplyToDate")
    @SerializedName("ApplyToDate")
    var applyToDate: Date? = null
    /**
     * The condition fields are stored independently, and nothing here checks that
     * applyConditionBy, applyConditionType and applyCondition agree.
     */
    @ColumnMapping(columnName = "ApplyConditionBy")
    @SerializedName("ApplyConditionBy")
    var applyConditionBy: Int = PromotionConditionType.NotCondition.value
    @ColumnMapping(columnName = "ApplyCondition")
    @SerializedName("ApplyCondition")
    var applyCondition: String? = null
    @ColumnMapping(columnName = "ApplyConditionTotalAmount")
    @SerializedName("ApplyConditionTotalAmount")
    var applyConditionTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "ApplyConditionType")
    @SerializedName("ApplyConditionType")
    var applyConditionType: Int = CouponApplyConditionType.AllItem.value
    @ColumnMapping(columnName = "IsUnlimitedApply")
    @SerializedName("IsUnlimitedApply")
    var isUnlimitedApply: Boolean = false
    @ColumnMapping(columnName = "DiscountPercent")
    @SerializedName("DiscountPercent")
    var discountPercent: Double = 0.0
    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double = 0.0
    /**
     * discountType is nullable but starts at the PERCENT value, so a new instance reads as PERCENT
     * while JSON null can still clear it. discountPercent and discountAmount both stay stored
     * whatever the type holds.
     */
    @ColumnMapping(columnName = "DiscountType")
    @SerializedName("DiscountType")
    var discountType: Int? = DiscountValueType.PERCENT.value
    /**
     * Unlike the other amounts, this one is nullable, so a missing cap stays null and can be told
     * apart from a cap of 0.0.
     */
    @ColumnMapping(columnName = "DiscountMax")
    @SerializedName("DiscountMax")
    var discountMax: Double? = null
    @ColumnMapping(columnName = "CouponCodeTimeoutDateTime")
    @SerializedName("CouponCodeTimeoutDateTime")
    var couponCodeTimeoutDateTime: Date? = null
    /**
     * This shares the OrderID column and key name with SAOrderDetailBase.orderID.
     */
    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null
    @ColumnMapping(columnName = "InvoiceDiscountAmount")
    @SerializedName("InvoiceDiscountAmount")
    var invoiceDiscountAmount: Double = 0.0
    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null
    //endregion
}
