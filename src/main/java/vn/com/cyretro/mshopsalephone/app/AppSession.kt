package vn.com.cyretro.mshopsalephone.app

import kotlin.jvm.JvmStatic
import org.joda.time.DateTimeZone
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.entities.other.DBOptionValue
import vn.com.cyretro.mshopsalephone.enums.UserRole

/**
 * Singleton chứa dữ liệu phiên làm việc hiện tại:
 * shiftRecord, branch, userRole, dbOptionValue, timeZone
 */
object AppSession {
    /**
     * JvmStatic lets Java call these accessors on the class itself.
     */
    @JvmStatic
    var branch: Branch? = null

    @JvmStatic
    var dbOptionValue: DBOptionValue = DBOptionValue()

    @JvmStatic
    var shiftRecord: ShiftRecord? = null

    /**
     * Reads as Asia/Bangkok while unset; resetSession sets null to bring that default back.
     */
    @JvmStatic
    var timeZone: DateTimeZone? = null
        get() = field ?: org.joda.time.DateTimeZone.forID("Asia/Bangkok")

    @JvmStatic
    var cacheVersion: Int = 0

    @JvmStatic
    var syncInterval: Int = 0

    @JvmStatic
    var maxDisplayItems: Int = 0

    @JvmStatic
    var userRole: UserRole = UserRole.NONE
        set(value) {
            field = value
        }

    /*
     * Function forms of the properties above, for the callers that read them as functions. Their
     * JVM names differ from the property getters they stand beside.
     */
    @JvmName("dbOptionValueOf")
    fun getDbOptionValue(): DBOptionValue = dbOptionValue

    @JvmName("branchOf")
    fun getBranch(): Branch? = branch

    @JvmName("shiftRecordOf")
    fun getShiftRecord(): ShiftRecord? = shiftRecord

    @JvmStatic
    fun resetSession() {
        userRole = UserRole.NONE
        branch = null
        dbOptionValue = DBOptionValue()
        shiftRecord = null
        timeZone = null
    }
}
