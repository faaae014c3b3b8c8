/*
 * Delivery kinds with integer codes; fromValue returns DROP_OFF only for 2, PICK_UP otherwise.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class DeliveryType(val value: Int) {
    PICK_UP(1),
    DROP_OFF(2);

    companion object {
        fun fromValue(value: Int): DeliveryType {
            return when (value) {
                1 -> PICK_UP
                2 -> DROP_OFF
                else -> PICK_UP
            }
        }
    }
}
