/*
 * Employee working statuses with integer codes and localized titles.
 */
package vn.com.cyretro.mshopsalephone.enums

import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

enum class WorkingStatus(val value: Int) {
    WORKING(1),
    TRY(2),
    TIRED(3);

    /**
     * The when covers every constant with no else, so a new status needs a title here before it
     * compiles.
     */
    fun getTitle(): String {
        return when (this) {
            WORKING -> ResourceUtils.getString(R.string.employee_working_status_working)
            TRY -> ResourceUtils.getString(R.string.employee_working_status_try)
            TIRED -> ResourceUtils.getString(R.string.employee_working_status_tired)
        }
    }

    companion object {
        /**
         * Accepts null; null or unknown codes such as 0 resolve to WORKING.
         */
        fun fromValue(value: Int?): WorkingStatus {
            return when (value) {
                WORKING.value -> WORKING
                TRY.value -> TRY
                TIRED.value -> TIRED
                else -> WORKING
            }
        }
    }
}
