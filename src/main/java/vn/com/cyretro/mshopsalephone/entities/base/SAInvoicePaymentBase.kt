package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
    @ColumnMapping(columnName = "SAInvoicePaymentID")
    @SerializedName("SAInvoicePaymentID")
    var sAInvoicePaymentID:String? = ""
    /**
     * Mã hóa đơn bán hàng
     */
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID:String? = ""
    /**
     * Tên nghiệp vụ trả
     */
    @ColumnMapping(columnName = "PaymentName")
    @SerializedName("PaymentName")
    var paymentName: String? = null
    /**
     * Loại nghiệp vụ trả
     */
    @ColumnMapping(columnName = "PaymentType")
    @SerializedName("PaymentType")
    var paymentType: Int = 0
    /**
     * Số tiền trả
     */
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double=0.0
    /**
     * Mã định danh ứng với bảng tài khoản ngân hàng
     */
    @ColumnMapping(columnName = "BankAccountID")
    @SerializedName("BankAccountID")
    var bankAccountID: String? = null
    /**
     * Mã nội bộ của thẻ
     */
    @ColumnMapping(columnName = "CardID")
    @SerializedName("CardID")
    var cardID: String? = null
    @ColumnMapping(columnName = "CardName")
    @SerializedName("CardName")
    var cardName: String? = null
    /**
     * Mã định danh và được lấy ra từ bảng định khoản
     */
    @ColumnMapping(columnName = "VoucherID")
    @SerializedName("VoucherID")
    var voucherID: String? = null
    /**
     * Ô tên mã định khoản
     */
    @ColumnMapping(columnName = "VoucherName")
    @SerializedName("VoucherName")
    var voucherName: String? = null
    /**
     * Mã định khoản
     */
    @ColumnMapping(columnName = "VoucherCode")
    @SerializedName("VoucherCode")
    var voucherCode: String? = null
    /**
     * Chỉnh sửa khi sủa chứng từ
     */
    @IEditMode
    @IgnoreColumn
    @ColumnMapping(columnName = "EditMode")
    @SerializedName("EditMode")
    var editMode = 0
    /**
     * sortCode
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder:  Int=0
    /**
     * Mã khách hàng để xác định VAT cho  công nợ
     */
    @ColumnMapping(columnName = "DebitCustomerID")
    @SerializedName("DebitCustomerID")
    var debitCustomerID: String? = null
    /**
     * số lượng khi tạo
     */
    @ColumnMapping(columnName = "VoucherQuantity")
    @SerializedName("VoucherQuantity")
    var voucherQuantity: Double=0.0

    /**
     * Tên khách hàng để xác định VAT cho  công nợ
     */
    @ColumnMapping(columnName = "DebitCustomerName")
    @SerializedName("DebitCustomerName")
    var debitCustomerName:String? = null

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
     * sử dụng voucher
     */
    @ColumnMapping(columnName = "VoucherAmount")
    @SerializedName("VoucherAmount")
    var voucherAmount: Double? = 0.0

}
