/*
 * Holds one shift definition for a branch as a mutable record whose stored fields each pair a
 * ColumnMapping column name with the same Gson SerializedName key. Each time of day appears twice,
 * once as a Date and once as an Int, and the class keeps no link between the two.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class ShiftBase {
    /**
     * shiftID, branchID, shiftCode and shiftName start as "" rather than null, so a fresh instance
     * passes null checks while holding empty values.
     */
    @ColumnMapping(columnName = "ShiftID")
    @SerializedName("ShiftID")
    var shiftID: String? = ""
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = ""
    @ColumnMapping(columnName = "ShiftCode")
    @SerializedName("ShiftCode")
    var shiftCode: String? = ""
    @ColumnMapping(columnName = "ShiftName")
    @SerializedName("ShiftName")
    var shiftName: String? = ""
    /**
     * Setting startTime leaves startTimeAsInt unchanged, because nothing here converts between the
     * Date and Int forms; keeping them equal means writing both.
     */
    @ColumnMapping(columnName = "StartTime")
    @SerializedName("StartTime")
    var startTime: Date? = null
    @ColumnMapping(columnName = "StartTimeAsInt")
    @SerializedName("StartTimeAsInt")
    var startTimeAsInt: Int = 0
    @ColumnMapping(columnName = "EndTime")
    @SerializedName("EndTime")
    var endTime: Date? = null
    @ColumnMapping(columnName = "EndTimeAsInt")
    @SerializedName("EndTimeAsInt")
    var endTimeAsInt: Int = 0

    /**
     * The break window uses the same pairing, and each Int defaults to 0 when the source omits it.
     */
    @ColumnMapping(columnName = "StartBreakTime")
    @SerializedName("StartBreakTime")
    var startBreakTime: Date? = null
    @ColumnMapping(columnName = "StartBreakTimeAsInt")
    @SerializedName("StartBreakTimeAsInt")
    var startBreakTimeAsInt: Int = 0
    @ColumnMapping(columnName = "EndBreakTime")
    @SerializedName("EndBreakTime")
    var endBreakTime: Date? = null
    @ColumnMapping(columnName = "EndBreakTimeAsInt")
    @SerializedName("EndBreakTimeAsInt")
    var endBreakTimeAsInt: Int = 0

    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem: Boolean = false
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
    @ColumnMapping(columnName = "ShiftType")
    @SerializedName("ShiftType")
    var shiftType: Int = 0

    /**
     * This is marked IgnoreColumn and IEditMode and, unlike every field above, has no
     * SerializedName.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
