/*
 * Holds access settings keyed by employeeID: for each day of the week a Boolean flag plus Int
 * start and end values, followed by an edit-mode code and audit fields. Each property carries both
 * a ColumnMapping column name and a Gson SerializedName key with the same text, so one object can
 * be filled from a data row or from JSON under identical names. Every property has a default,
 * which gives Kotlin a no-argument constructor. Keys missing from the input therefore leave flags
 * false, times 0, and strings and dates null.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class AccessTime {
    /**
     * Nullable identifier, and nothing in this class ensures that it is set before the object is
     * used.
     */
    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null

    // sunday
    @ColumnMapping(columnName = "Sunday")
    @SerializedName("Sunday")
    var sunday: Boolean = false
    /**
     * Start and end are plain Ints that default to 0, and nothing here checks that start precedes
     * end or that the day flag is true when they are set.
     */
    @ColumnMapping(columnName = "SundayStartTime")
    @SerializedName("SundayStartTime")
    var sundayStartTime: Int = 0
    /**
     * Read together with sundayStartTime: if both keys are absent, both values stay 0, which
     * cannot be told apart from an explicit 0.
     */
    @ColumnMapping(columnName = "SundayEndTime")
    @SerializedName("SundayEndTime")
    var sundayEndTime: Int = 0

    // monday
    @ColumnMapping(columnName = "Monday")
    @SerializedName("Monday")
    var monday: Boolean = false
    /**
     * Same layout as Sunday, with a flag followed by start and end values and no range checks; the
     * remaining weekdays repeat this pattern.
     */
    @ColumnMapping(columnName = "MondayStartTime")
    @SerializedName("MondayStartTime")
    var mondayStartTime: Int = 0
    @ColumnMapping(columnName = "MondayEndTime")
    @SerializedName("MondayEndTime")
    var mondayEndTime: Int = 0

    // tuesday
    @ColumnMapping(columnName = "Tuesday")
    @SerializedName("Tuesday")
    var tuesday: Boolean = false
    @ColumnMapping(columnName = "TuesdayStartTime")
    @SerializedName("TuesdayStartTime")
    var tuesdayStartTime: Int = 0
    @ColumnMapping(columnName = "TuesdayEndTime")
    @SerializedName("TuesdayEndTime")
    var tuesdayEndTime: Int = 0

    // wednesday
    @ColumnMapping(columnName = "Wednesday")
    @SerializedName("Wednesday")
    var wednesday: Boolean = false
    @ColumnMapping(columnName = "WednesdayStartTime")
    @SerializedName("WednesdayStartTime")
    var wednesdayStartTime: Int = 0
    @ColumnMapping(columnName = "WednesdayEndTime")
    @SerializedName("WednesdayEndTime")
    var wednesdayEndTime: Int = 0

    // thursday
    @ColumnMapping(columnName = "Thursday")
    @SerializedName("Thursday")
    var thursday: Boolean = false
    @ColumnMapping(columnName = "ThursdayStartTime")
    @SerializedName("ThursdayStartTime")
    var thursdayStartTime: Int = 0
    @ColumnMapping(columnName = "ThursdayEndTime")
    @SerializedName("ThursdayEndTime")
    var thursdayEndTime: Int = 0

    // friday
    @ColumnMapping(columnName = "Friday")
    @SerializedName("Friday")
    var friday: Boolean = false
    @ColumnMapping(columnName = "FridayStartTime")
    @SerializedName("FridayStartTime")
    var fridayStartTime: Int = 0
    @ColumnMapping(columnName = "FridayEndTime")
    @SerializedName("FridayEndTime")
    var fridayEndTime: Int = 0

    // saturday
    @ColumnMapping(columnName = "Saturday")
    @SerializedName("Saturday")
    var saturday: Boolean = false
    @ColumnMapping(columnName = "SaturdayStartTime")
    @SerializedName("SaturdayStartTime")
    var saturdayStartTime: Int = 0
    @ColumnMapping(columnName = "SaturdayEndTime")
    @SerializedName("SaturdayEndTime")
    var saturdayEndTime: Int = 0

    // edit mode
    @ColumnMapping(columnName = "EditMode")
    @SerializedName("EditMode")
    var editMode: Int = 0

    /**
     * Audit fields are nullable and default to null, and how Date values are parsed from JSON
     * depends on the date format of the Gson instance in use.
     */
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

}
