package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Text, date and id fields are nullable; only the amount, the three type codes and the debt flag
 * have non-null defaults.
 */
class BADepositBase {
    //Tên đối tượng
    var ObjectName: String? = null
    //Tên thẻ tín dụng
    var CardName: String? = null
    //Ngày hạch toán
    var RefDate: java.util.Date? = null
    //Tổng số tiền
    var TotalAmount: Double = 0.0
    //Lý do thu
    var Reason: String? = null
    var CreatedBy: String? = null
    //Số tham chiếu
    var RefNo: String? = null
    var EmployeeName: String? = null
    var ModifiedBy: String? = null
    //Tên người liên hệ
    var ContactName: String? = null
    var EmployeeID: String? = null
    var CreatedDate: java.util.Date? = null
    //Dữ liệu liên quan (Json)
    var DataJson: String? = null
    //Ngày sửa lần cuối
    var ModifiedDate: java.util.Date? = null
    //Kiểu đối tượng
    var ObjectType: Int = 0
    //ID chứng từ tham chiếu
    var RefID: String? = null
    //Số hoá đơn
    var InvNoHistory: String? = null
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    //ID tờ kiểm tiền cuối ca
    var ShiftRecordID: String? = null
    //ID đối tượng
    var ObjectID: String? = null
    //Địa chỉ
    var Address: String? = null
    //Mã chi nhánh
    var BranchID: String? = null
    var IsCalculatorDebt: Boolean = false
    //Tên tài khoản ngân hàng
    var BankAccountName: String? = null
    //Kiểu lý do
    var ReasonType: Int = 0
    /**
     * Stored as text; its date is held separately in BankReconsideDate.
     */
    var BankReconside: String? = null
    //Ngày kết toán ngân hàng
    var BankReconsideDate: java.util.Date? = null
    //Loại chứng từ tham chiếu
    var RefType: Int = 0

    //ID tài khoản ngân hàng
    var BankAccountID: String? = null

}
