package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Phiếu chi
 */

class CAPaymentBase {
    /**
     * Id phiếu chi
     */
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = ""

    /**
     * Loại phiếu chi
     */
    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType: Int? = null

    /**
     * Số phiếu chi
     */
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = ""

    /**
     * Ngày phiếu chi
     */
    @ColumnMapping(columnName = "RefDate")
    @SerializedName("RefDate")
    var refDate: Date? = Date()

    /**
     * Loại đối tượng:1-khách hàng
     */
    @ColumnMapping(columnName = "ObjectType")
    @SerializedName("ObjectType")
    var objectType: Int? = null

    /**
     * Mã đối tượng
     */
    @ColumnMapping(columnName = "ObjectID")
    @SerializedName("ObjectID")
    var objectID: String? = null

    /**
     * Tên đối tượng
     */
    @ColumnMapping(columnName = "ObjectName")
    @SerializedName("ObjectName")
    var objectName: String? = null

    /**
     * Tên nhân viên
     */
    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = null

    /**
     * Người thu/nộp
     */
    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null

    /**
     * Địa chỉ
     */
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null

    /**
     * Lý do chi
     */
    @ColumnMapping(columnName = "Reason")
    @SerializedName("Reason")
    var reason: String? = null

    /**
     * Tổng cộng
     */
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0

    /**
     * Công nợ
     */
    @ColumnMapping(columnName = "IsCalculatorDebt")
    @SerializedName("IsCalculatorDebt")
    var isCalculatorDebt: Boolean = false

    /**
     * Chi phí
     */
    @ColumnMapping(columnName = "IsCost")
    @SerializedName("IsCost")
    var isCost: Boolean = false

    /**
     * Id phiếu bán hàng
     */
    @ColumnMapping(columnName = "SAInvoiceID")
    @SerializedName("SAInvoiceID")
    var saInvoiceID: String? = null

    /**
     * Mã ca bán hàng
     */
    @ColumnMapping(columnName = "ShiftRecordID")
    @SerializedName("ShiftRecordID")
    var shiftRecordID: String? = null

    /**
     * Id thiết bị
     */
    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null

    /**
     * Loại phiếu chi
     */
    @ColumnMapping(columnName = "ReasonType")
    @SerializedName("ReasonType")
    var reasonType: Int? = null

    /**
     * Id chi nhánh
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null

    /**
     * Ngày tạo
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    /**
     * Người tạo
     */
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    /**
     * Ngày sửa
     */
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    /**
     * Người sửa
     */
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    /**
     * Họ và tên người liên hệ khi chi
     */
    @ColumnMapping(columnName = "ContactName")
    @SerializedName("ContactName")
    var contactName: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

}
