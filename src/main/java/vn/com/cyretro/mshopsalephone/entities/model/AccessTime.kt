package vn.com.cyretro.mshopsalephone.entities.model

import java.util.Date

/**
 * Each weekday has an on/off flag plus a start and end time. All flags default to false and all
 * times to 0, so a new object allows no day.
 */
class AccessTime {
    var EmployeeID: String? = null

    // sunday
    var Sunday: Boolean = false
    var SundayStartTime: Int = 0
    var SundayEndTime: Int = 0

    // monday
    var Monday: Boolean = false
    var MondayStartTime: Int = 0
    var MondayEndTime: Int = 0

    // tuesday
    var Tuesday: Boolean = false
    var TuesdayStartTime: Int = 0
    var TuesdayEndTime: Int = 0

    // wednesday
    var Wednesday: Boolean = false
    var WednesdayStartTime: Int = 0
    var WednesdayEndTime: Int = 0

    // thursday
    var Thursday: Boolean = false
    var ThursdayStartTime: Int = 0
    var ThursdayEndTime: Int = 0

    // friday
    var Friday: Boolean = false
    var FridayStartTime: Int = 0
    var FridayEndTime: Int = 0

    // saturday
    var Saturday: Boolean = false
    var SaturdayStartTime: Int = 0
    var SaturdayEndTime: Int = 0

    // edit mode
    var EditMode: Int = 0

    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null

}
