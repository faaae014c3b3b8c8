package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Text, date and id fields are nullable; only the amount, the three type codes and the debt flag
 * have non-null defaults.
 */
class BADepositBase {
    //Tên đối tượng
    @ColumnMapping(columnName = "ObjectName")
    @SerializedName("ObjectName")
    var objectName: String? = null
    //Tên thẻ tín dụng
    @ColumnMapping(columnName = "CardName")
    @SerializedName("CardName")
    var cardName: String? = null
    //Ngày hạch toán
    @ColumnMapping(columnName = "RefDate")
    @SerializedName("RefDate")
    var refDate: java.util.Date? = null
    //Tổng số tiền
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0
    //Lý do thu
    @ColumnMapping(columnName = "Reason")
    @SerializedName("Reason")
    var reason: String? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    //Số tham chiếu
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null
    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    //Tên người liên hệ
    @ColumnMapping(columnName = "ContactName")
    @SerializedName("ContactName")
    var contactName: String? = null
    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: java.util.Date? = null
    //Dữ liệu liên quan (Json)
    @ColumnMapping(columnName = "DataJson")
    @SerializedName("DataJson")
    var dataJson: String? = null
    //Ngày sửa lần cuối
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: java.util.Date? = null
    //Kiểu đối tượng
    @ColumnMapping(columnName = "ObjectType")
    @SerializedName("ObjectType")
    var objectType: Int = 0
    //ID chứng từ tham chiếu
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    //Số hoá đơn
    @ColumnMapping(columnName = "InvNoHistory")
    @SerializedName("InvNoHistory")
    var invNoHistory: String? = null
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    //ID tờ kiểm tiền cuối ca
    @ColumnMapping(columnName = "ShiftRecordID")
    @SerializedName("ShiftRecordID")
    var shiftRecordID: String? = null
    //ID đối tượng
    @ColumnMapping(columnName = "ObjectID")
    @SerializedName("ObjectID")
    var objectID: String? = null
    //Địa chỉ
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
    //Mã chi nhánh
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "IsCalculatorDebt")
    @SerializedName("IsCalculatorDebt")
    var isCalculatorDebt: Boolean = false
    //Tên tài khoản ngân hàng
    @ColumnMapping(columnName = "BankAccountName")
    @SerializedName("BankAccountName")
    var bankAccountName: String? = null
    //Kiểu lý do
    @ColumnMapping(columnName = "ReasonType")
    @SerializedName("ReasonType")
    var reasonType: Int = 0
    /**
     * Stored as text; its date is held separately in BankReconsideDate.
     */
    @ColumnMapping(columnName = "BankReconside")
    @SerializedName("BankReconside")
    var bankReconside: String? = null
    //Ngày kết toán ngân hàng
    @ColumnMapping(columnName = "BankReconsideDate")
    @SerializedName("BankReconsideDate")
    var bankReconsideDate: java.util.Date? = null
    //Loại chứng từ tham chiếu
    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType: Int = 0

    //ID tài khoản ngân hàng
    @ColumnMapping(columnName = "BankAccountID")
    @SerializedName("BankAccountID")
    var bankAccountID: String? = null

}
