package vn.com.cyretro.mshopsalephone.entities.model

import java.util.Date

/**
 * Unlike CAReceipt, this is not Parcelable. The nullable Int and Double fields keep an unset value
 * apart from zero, and both flags default to false.
 */
class CAPayment {
    var RefID: String? = null
    var BranchID: String? = null
    var RefNo: String? = null
    var RefDate: Date? = null
    var EmployeeID: String? = null
    var ObjectType: Int? = null
    var ObjectID: String? = null
    var ObjectName: String? = null
    var ContactName: String? = null
    var Address: String? = null
    var ReasonType: Int? = null
    var Reason: String? = null
    var CreatedDate: Date? = null
    var ModifiedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedBy: String? = null
    var TotalAmount:Double? = null
    var RefType: Int? = null
    var IsCost: Boolean = false
    var EmployeeName: String? = null
    var IsCalculatorDebt: Boolean = false
    var ShiftRecordID: String? = null
    var editMode: Int = 0
}
