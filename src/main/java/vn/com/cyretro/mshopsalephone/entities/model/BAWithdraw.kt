package vn.com.cyretro.mshopsalephone.entities.model

import java.util.Date

class BAWithdraw {
    var BranchID: String? = null
    var RefID: String? = null
    /**
     * Starts as null, not 0, so readers must handle a missing total.
     */
    var TotalAmount: Double? = null
    var ReasonType: Int? = null
    var RefType: Int? = null
    var RefNo: String? = null
    var ObjectID: String? = null
    var ObjectName: String? = null
    var Address: String? = null
    var Reason: String? = null
    var ObjectType: Int? = null
    var RefDate: Date? = null
    var EditVersion: String? = null
    /**
     * These flags are non-null and default to false, so an unset value reads as false.
     */
    var IsCost: Boolean = false

    var IsCalculatorDebt: Boolean = false
    var BankReconside: Boolean = false
    var BankReconsideDate: Date? = null//Ngày pví

    var EmployeeID: String? = null
    var EmployeeName: String? = null
    var ShiftRecordID: String? = null
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    /**
     * Lower-case, unlike the other fields, so name-based mapping sees editMode, not EditMode.
     */
    var editMode: Int = 0
}
