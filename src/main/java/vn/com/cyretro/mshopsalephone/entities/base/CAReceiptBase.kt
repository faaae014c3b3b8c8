package vn.com.cyretro.mshopsalephone.entities.base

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
    var RefID: String? = null

    /**
     * Loại  biên lai
     */
    var RefType: Int = 0

    /**
     * Số biên lai
     */
    var RefNo: String? = null

    /**
     * Ngày biên lai
     */
    var RefDate: Date? = null

    /**
     * Loại đối tượng:1-khách hàng
     */
    var ObjectType: Int = 0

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
     * Người thu
     */
    var EmployeeID: String? = null

    /**
     * Địa chỉ
     */
    var Address: String? = null

    /**
     * Họ và tên người giao dịch
     */
    var ContactName: String? = null

    /**
     * Lý do thu
     */
    var Reason: String? = null

    /**
     * Tổng cộng
     */
    var TotalAmount: Double = 0.0

    /**
     * Công nợ
     */
    var IsCalculatorDebt: Boolean = false

    /**
     * Mã ca bán hàng
     */
    var ShiftRecordID: String? = null

    /**
     * Loại biên lai
     */
    var ReasonType: Int = 0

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

    /**
     * Số hoá đơn của lịch sử
     */
    var InvNoHistory: String? = null

    /**
     * Json lịch sử in ấn
     */
    var DataJson: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

}
