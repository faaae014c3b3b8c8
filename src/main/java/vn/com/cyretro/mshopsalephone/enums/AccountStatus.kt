/*
 * Converts stored integer codes to account statuses and back, through each constant's value.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class AccountStatus(val value: Int) {
    UNKNOWN(-1),
    INACTIVE(0),
    ACTIVE(1),
    LIMITED(2),
    DUPLICATE_NAME(3);

    companion object {
        /**
         * Any unlisted code, such as 7, falls back to ACTIVE and not to UNKNOWN.
         */
        fun fromValue(value: Int): AccountStatus {
            return when (value) {
                UNKNOWN.value -> UNKNOWN
                INACTIVE.value -> INACTIVE
                ACTIVE.value -> ACTIVE
                LIMITED.value -> LIMITED
                DUPLICATE_NAME.value -> DUPLICATE_NAME
                else -> ACTIVE
            }
        }
    }

}
