/*
 * Maps shift status codes to statuses and back.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class ShiftStatus(val value: Int) {
    UNKNOW(0),
    OUT_OF_SHIFT(1),
    IN_SHIFT(2);

    companion object {
        /**
         * Unknown codes such as 5 fall back to UNKNOW, like code 0.
         */
        fun fromValue(value: Int): ShiftStatus {
            return when (value) {
                UNKNOW.value -> UNKNOW
                OUT_OF_SHIFT.value -> OUT_OF_SHIFT
                IN_SHIFT.value -> IN_SHIFT
                else -> UNKNOW
            }
        }
    }
}
