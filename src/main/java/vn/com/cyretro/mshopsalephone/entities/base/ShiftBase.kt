package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class ShiftBase {
    var ShiftID: String? = ""
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    /**
     * These fields default to empty strings, not null, unlike the audit fields above.
     */
    var BranchID: String? = ""
    var ShiftCode: String? = ""
    var ShiftName: String? = ""
    /**
     * Each time is held twice, as a Date and as an Int. Nothing here keeps the two in step, so set
     * both together.
     */
    var StartTime: Date? = null
    var StartTimeAsInt: Int = 0
    var EndTime: Date? = null
    var EndTimeAsInt: Int = 0

    var StartBreakTime: Date? = null
    var StartBreakTimeAsInt: Int = 0
    var EndBreakTime: Date? = null
    var EndBreakTimeAsInt: Int = 0

    var IsSystem: Boolean = false
    var Inactive: Boolean = false
    var ShiftType: Int = 0

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
