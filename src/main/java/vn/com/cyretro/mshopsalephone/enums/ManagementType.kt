/*
 * Lists the ways stock can be tracked, by lot, by serial, other, or all, each with an Int code and
 * a title read from string resources.
 */
package vn.com.cyretro.mshopsalephone.enums

import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

enum class ManagementType(val value: Int) {
    ALL(-1),
    OTHER(0),
    BY_LOT(1),
    BY_SERIAL(2);

    /**
     * Reads the string through ResourceUtils on every call.
     */
    fun getTitle(): String {
        return when (this) {
            ALL -> ResourceUtils.getString2(R.string.common_management_by_all)
            BY_LOT -> ResourceUtils.getString2(R.string.common_management_by_lot)
            BY_SERIAL -> ResourceUtils.getString2(R.string.common_management_by_serial)
            OTHER -> ResourceUtils.getString2(R.string.common_management_by_other)
        }
    }

    companion object {
        /**
         * Null and any code other than -1, 1 or 2 give OTHER, so 0 and 7 both map to OTHER.
         */
        fun fromValue(code: Int?): ManagementType {
            return when (code) {
                -1 -> ALL
                1 -> BY_LOT
                2 -> BY_SERIAL
                else -> OTHER
            }
        }
    }
}
