package vn.com.cyretro.mshopsalephone.entities.base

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
    var SAInvoiceCouponID: String? = null
    /**
     * Mã chứng từ
     */
    var RefID: String? = null
    /**
     * mã định danh và liên kết đến bảng ô Coupon
     */
    var CouponID: Int? = null
    /**
     * Mã coupon
     */
    var CouponCode: String? = null
    /**
     * Chiết khấu %
     */
    var DiscountPercent: Double? = null
    /**
     * Chiết khấu số tiền
     */
    var DiscountAmount: Double? = null
    /**
     * Hạn mức chiết khấu
     */
    var DiscountMax: Double? = null
    /**
     *  Số lần áp dụng
     */
    var ApplyNumber: Int? = null
    /**
     * Điều kiện áp dụng
     */
    var ApplyCondition: String? = null
    /**
     * Điều kiện áp dụng tính theo
     */
    var ApplyConditionBy: Int? = null
    /**
     * Điều kiện áp dụng theo tổng tiền
     */
    var ApplyConditionTotalAmount: Double? = null
    /**
     * Điều kiện áp dụng theo kiểu
     */
    var ApplyConditionType: Int? = null
    /**
     * Loại chiết khấu 0 phần trăm , 1 số tiền
     */
    var DiscountType: Int? = null
    /**
     * Chỉnh sửa khi sủa chứng từ
     */
    @IEditMode
    @IgnoreColumn
    var EditMode = 0
    /**
     * Số tiền chiết khấu của hóa đơn
     */
    var InvoiceDiscountAmount: Double? = null
    /**
     * Không giới hạn số lần áp dụng
     */
    var IsUnlimitedApply: Boolean? = null
    /**
     * Thời hạn áp dụng từ
     */
    var ApplyFromDate: Date? = null
    /**
     * Thời hạn áp dụng đến
     */
    var ApplyToDate: Date? = null
    /**
     * Tên Coupon
     */
    var PromotionName: String? = null
    /**
     * coupon timeout
     */
    var CouponCodeTimeoutDateTime: Date? = null
    /**
     * Người tạo
     */
    var CreatedBy: String? = null
    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null
    /**
     * Người sửa
     */
    var ModifiedBy: String? = null
    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null
    /**
     * Mã thiết bị
     */
    var DeviceID: String? = null

}
