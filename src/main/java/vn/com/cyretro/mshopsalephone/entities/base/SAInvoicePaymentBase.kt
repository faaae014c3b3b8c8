package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * SAInvoicePaymentID and RefID are nullable but start as an empty string, so test for both "" and
 * null. Amount, PaymentType, SortOrder and VoucherQuantity are non-null and start at 0, so an
 * unfilled payment reads as zero. VoucherAmount is nullable, with a default of 0.0.
 */
class SAInvoicePaymentBase {
    /**
     * Mã định danh is guid
     */
    var SAInvoicePaymentID:String? = ""
    /**
     * Mã hóa đơn bán hàng
     */
    var RefID:String? = ""
    /**
     * Tên nghiệp vụ trả
     */
    var PaymentName: String? = null
    /**
     * Loại nghiệp vụ trả
     */
    var PaymentType: Int = 0
    /**
     * Số tiền trả
     */
    var Amount: Double=0.0
    /**
     * Mã định danh ứng với bảng tài khoản ngân hàng
     */
    var BankAccountID: String? = null
    /**
     * Mã nội bộ của thẻ
     */
    var CardID: String? = null
    var CardName: String? = null
    /**
     * Mã định danh và được lấy ra từ bảng định khoản
     */
    var VoucherID: String? = null
    /**
     * Ô tên mã định khoản
     */
    var VoucherName: String? = null
    /**
     * Mã định khoản
     */
    var VoucherCode: String? = null
    /**
     * Chỉnh sửa khi sủa chứng từ
     */
    @IEditMode
    @IgnoreColumn
    var EditMode = 0
    /**
     * sortCode
     */
    var SortOrder:  Int=0
    /**
     * Mã khách hàng để xác định VAT cho  công nợ
     */
    var DebitCustomerID: String? = null
    /**
     * số lượng khi tạo
     */
    var VoucherQuantity: Double=0.0

    /**
     * Tên khách hàng để xác định VAT cho  công nợ
     */
    var DebitCustomerName:String? = null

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
     * sử dụng voucher
     */
    var VoucherAmount: Double? = 0.0

}
