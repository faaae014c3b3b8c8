package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Biên lai thu tiền
 */

class CAReceiptBase {
    /**
     * Id biên lai
     */
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null

    /**
     * Loại  biên lai
     */
    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType: Int = 0

    /**
     * Số biên lai
     */
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null

    /**
     * Ngày biên lai
     */
    @ColumnMapping(columnName = "RefDate")
    @SerializedName("RefDate")
    var refDate: Date? = null

    /**
     * Loại đối tượng:1-khách hàng
     */
    @ColumnMapping(columnName = "ObjectType")
    @SerializedName("ObjectType")
    var objectType: Int = 0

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
     * Người thu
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
     * Họ và tên người giao dịch
     */
    @ColumnMapping(columnName = "ContactName")
    @SerializedName("ContactName")
    var contactName: String? = null

    /**
     * Lý do thu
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
     * Mã ca bán hàng
     */
    @ColumnMapping(columnName = "ShiftRecordID")
    @SerializedName("ShiftRecordID")
    var shiftRecordID: String? = null

    /**
     * Loại biên lai
     */
    @ColumnMapping(columnName = "ReasonType")
    @SerializedName("ReasonType")
    var reasonType: Int = 0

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
     * Số hoá đơn của lịch sử
     */
    @ColumnMapping(columnName = "InvNoHistory")
    @SerializedName("InvNoHistory")
    var invNoHistory: String? = null

    /**
     * Json lịch sử in ấn
     */
    @ColumnMapping(columnName = "DataJson")
    @SerializedName("DataJson")
    var dataJson: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

}
