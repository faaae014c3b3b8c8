package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Every field except EditMode is nullable, so a missing value reads as null rather than zero.
 * Null-check DiscountPercent, DiscountAmount, DiscountMax and ApplyConditionTotalAmount before
 * doing arithmetic with them. CouponID is an Int, while the row's own key, SAInvoiceCouponID, is a
 * String. EditMode is the only non-null field; it starts at 0 and carries the IEditMode and
 * IgnoreColumn markers.
 */
class SAInvoiceCouponBase {
    /**
     * Khóa chính
     */
    @ColumnMapping(columnName = "SAInvoiceCouponID")
    @SerializedName("SAInvoiceCouponID")
    var sAInvoiceCouponID: String? = null
    /**
     * Mã chứng từ
     */
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    /**
     * mã định danh và liên kết đến bảng ô Coupon
     */
    @ColumnMapping(columnName = "CouponID")
    @SerializedName("CouponID")
    var couponID: Int? = null
    /**
     * Mã coupon
     */
    @ColumnMapping(columnName = "CouponCode")
    @SerializedName("CouponCode")
    var couponCode: String? = null
    /**
     * Chiết khấu %
     */
    @ColumnMapping(columnName = "DiscountPercent")
    @SerializedName("DiscountPercent")
    var discountPercent: Double? = null
    /**
     * Chiết khấu số tiền
     */
    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null
    /**
     * Hạn mức chiết khấu
     */
    @ColumnMapping(columnName = "DiscountMax")
    @SerializedName("DiscountMax")
    var discountMax: Double? = null
    /**
     *  Số lần áp dụng
     */
    @ColumnMapping(columnName = "ApplyNumber")
    @SerializedName("ApplyNumber")
    var applyNumber: Int? = null
    /**
     * Điều kiện áp dụng
     */
    @ColumnMapping(columnName = "ApplyCondition")
    @SerializedName("ApplyCondition")
    var applyCondition: String? = null
    /**
     * Điều kiện áp dụng tính theo
     */
    @ColumnMapping(columnName = "ApplyConditionBy")
    @SerializedName("ApplyConditionBy")
    var applyConditionBy: Int? = null
    /**
     * Điều kiện áp dụng theo tổng tiền
     */
    @ColumnMapping(columnName = "ApplyConditionTotalAmount")
    @SerializedName("ApplyConditionTotalAmount")
    var applyConditionTotalAmount: Double? = null
    /**
     * Điều kiện áp dụng theo kiểu
     */
    @ColumnMapping(columnName = "ApplyConditionType")
    @SerializedName("ApplyConditionType")
    var applyConditionType: Int? = null
    /**
     * Loại chiết khấu 0 phần trăm , 1 số tiền
     */
    @ColumnMapping(columnName = "DiscountType")
    @SerializedName("DiscountType")
    var discountType: Int? = null
    /**
     * Chỉnh sửa khi sủa chứng từ
     */
    @IEditMode
    @IgnoreColumn
    @ColumnMapping(columnName = "EditMode")
    @SerializedName("EditMode")
    var editMode = 0
    /**
     * Số tiền chiết khấu của hóa đơn
     */
    @ColumnMapping(columnName = "InvoiceDiscountAmount")
    @SerializedName("InvoiceDiscountAmount")
    var invoiceDiscountAmount: Double? = null
    /**
     * Không giới hạn số lần áp dụng
     */
    @ColumnMapping(columnName = "IsUnlimitedApply")
    @SerializedName("IsUnlimitedApply")
    var isUnlimitedApply: Boolean? = null
    /**
     * Thời hạn áp dụng từ
     */
    @ColumnMapping(columnName = "ApplyFromDate")
    @SerializedName("ApplyFromDate")
    var applyFromDate: Date? = null
    /**
     * Thời hạn áp dụng đến
     */
    @ColumnMapping(columnName = "ApplyToDate")
    @SerializedName("ApplyToDate")
    var applyToDate: Date? = null
    /**
     * Tên Coupon
     */
    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = null
    /**
     * coupon timeout
     */
    @ColumnMapping(columnName = "CouponCodeTimeoutDateTime")
    @SerializedName("CouponCodeTimeoutDateTime")
    var couponCodeTimeoutDateTime: Date? = null
    /**
     * Người tạo
     */
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    /**
     * Ngày tạo
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    /**
     * Người sửa
     */
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    /**
     * Ngày sửa
     */
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    /**
     * Mã thiết bị
     */
    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null

}
