/*
 * Holds one coupon applied to an order, binding each property to a storage column and a Gson JSON
 * key of the same name. Its OrderID links it to the order whose SAOrderBase uses that same key.
 * The class only carries data: the discount rules it records (type, cap, percent, amount, apply
 * conditions and date window) are stored as given and checked by no code here. Every property is
 * nullable and starts at null.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class SAOrderCoupon {

    @ColumnMapping(columnName = "SAInvoiceCouponID")
    @SerializedName("SAInvoiceCouponID")
    var sAInvoiceCouponID: String? = null

    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null

    @ColumnMapping(columnName = "CouponID")
    @SerializedName("CouponID")
    var couponID: Int? = null

    @ColumnMapping(columnName = "CouponCode")
    @SerializedName("CouponCode")
    var couponCode: String? = null

    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = null

    @ColumnMapping(columnName = "DiscountType")
    @SerializedName("DiscountType")
    var discountType: Int? = null

    /**
     * DiscountMax, DiscountPercent and DiscountAmount are stored independently. Nothing here picks
     * which one applies or caps a percent-based discount at DiscountMax, so callers have to
     * combine them.
     */
    @ColumnMapping(columnName = "DiscountMax")
    @SerializedName("DiscountMax")
    var discountMax: Double? = null

    @ColumnMapping(columnName = "DiscountPercent")
    @SerializedName("DiscountPercent")
    var discountPercent: Double? = null

    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null

    @ColumnMapping(columnName = "ApplyConditionType")
    @SerializedName("ApplyConditionType")
    var applyConditionType: Int? = null

    @ColumnMapping(columnName = "ApplyConditionBy")
    @SerializedName("ApplyConditionBy")
    var applyConditionBy: Int? = null

    @ColumnMapping(columnName = "ApplyConditionTotalAmount")
    @SerializedName("ApplyConditionTotalAmount")
    var applyConditionTotalAmount: Double? = null

    @ColumnMapping(columnName = "ApplyCondition")
    @SerializedName("ApplyCondition")
    var applyCondition: String? = null

    /**
     * This nullable Boolean has three states: true, false and null. A caller that wants null
     * treated as false must do so itself, and ApplyNumber is likewise left unchecked against it.
     */
    @ColumnMapping(columnName = "IsUnlimitedApply")
    @SerializedName("IsUnlimitedApply")
    var isUnlimitedApply: Boolean? = null

    @ColumnMapping(columnName = "ApplyNumber")
    @SerializedName("ApplyNumber")
    var applyNumber: Int? = null

    /**
     * The apply window is two separate nullable dates. This class never checks that ApplyFromDate
     * comes before ApplyToDate, or that either date is present.
     */
    @ColumnMapping(columnName = "ApplyFromDate")
    @SerializedName("ApplyFromDate")
    var applyFromDate: Date? = null

    @ColumnMapping(columnName = "ApplyToDate")
    @SerializedName("ApplyToDate")
    var applyToDate: Date? = null

    @ColumnMapping(columnName = "InvoiceDiscountAmount")
    @SerializedName("InvoiceDiscountAmount")
    var invoiceDiscountAmount: Double? = null

    /**
     * This timeout is a separate date from the apply window above. The two are not compared or
     * derived from each other anywhere in this class.
     */
    @ColumnMapping(columnName = "CouponCodeTimeoutDateTime")
    @SerializedName("CouponCodeTimeoutDateTime")
    var couponCodeTimeoutDateTime: Date? = null

    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null

    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
}
