package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Each weekday has an on flag plus start and end times. Every flag defaults to false and every
 * time to 0, so a new record has no day switched on.
 */
class AccessTimeBase {
    var TuesdayStartTime: Int = 0
    var TuesdayEndTime: Int = 0
    var Tuesday: Boolean = false
    var CreatedBy: String? = null
    var WednesdayStartTime: Int = 0
    var WednesdayEndTime: Int = 0
    var Wednesday: Boolean = false
    var CreatedDate: java.util.Date? = null
    var ModifiedBy: String? = null
    var ModifiedDate: java.util.Date? = null
    var ThursdayStartTime: Int = 0
    var ThursdayEndTime: Int = 0
    var Thursday: Boolean = false
    var FridayStartTime: Int = 0
    var FridayEndTime: Int = 0
    var Friday: Boolean = false
    var Saturday: Boolean = false
    var SaturdayStartTime: Int = 0
    var SaturdayEndTime: Int = 0
    var Sunday: Boolean = false
    var SundayStartTime: Int = 0
    var SundayEndTime: Int = 0
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    var Monday: Boolean = false
    var MondayStartTime: Int = 0
    var MondayEndTime: Int = 0
    /**
     * EmployeeID defaults to an empty string, not null.
     */
    var EmployeeID: String = ""

}
