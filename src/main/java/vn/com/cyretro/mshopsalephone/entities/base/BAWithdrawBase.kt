package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Rút tiền
 */

class BAWithdrawBase {
    /**
     * Id ủy nhiệm chi
     */
    var RefID: String? = ""

    /**
     * Loại ủy nhiệm chi
     */
    var RefType: Int? = null

    /**
     * Số ủy nhiệm chi
     */
    var RefNo: String? = ""

    /**
     * Ngày ủy nhiệm chi
     */
    var RefDate: Date? = Date()

    /**
     * Loại đối tượng:1-khách hàng;
     */
    var ObjectType: Int? = null

    /**
     * Mã đối tượng
     */
    var ObjectID: String? = null

    /**
     * Tên đối tượng
     */
    var ObjectName: String? = null

    /**
     * Tên nhân viên
     */
    var EmployeeName: String? = null

    /**
     * Người thu/nộp
     */
    var EmployeeID: String? = null

    /**
     * Địa chỉ
     */
    var Address: String? = null

    /**
     * Đã đối chiếu ngân hàng
     */
    var BankReconside: Boolean = false

    /**
     * Ngày đối chiếu ngân hàng
     */
    var BankReconsideDate: Date? = null

    /**
     * Lý do rút tiền
     */
    var Reason: String? = ""

    /**
     * Tổng cộng
     */
    var TotalAmount: Double = 0.0

    /**
     * Công nợ
     */
    var IsCalculatorDebt: Boolean = false

    /**
     * Chi phí
     */
    var IsCost: Boolean = false

    /**
     * Id phiếu bán hàng
     */
    var SAInvoiceID: String? = null

    /**
     * Mã ca bán hàng
     */
    var ShiftRecordID: String? = null

    /**
     * Id thiết bị
     */
    var DeviceID: String? = null

    /**
     * Loại rút tiền
     */
    var ReasonType: Int? = null

    /**
     * Edit version
     */
    var EditVersion: String? = null

    /**
     * Id chi nhánh
     */
    var BranchID: String? = null

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null

    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null

    /**
     * Người sửa
     */
    var ModifiedBy: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

}
