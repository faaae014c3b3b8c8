package vn.com.cyretro.mshopsalephone.enums

import app.util.getString
import vn.com.cyretro.mshopsalephone.R

enum class DeliveryPickupShift(val value: Int) {
    NONE(0),
    MORNING(1), // Sáng
    AFTERNOON(2), // Chiều
    NIGHT(3); // Tối

    val title: String
        get() = when (this) {
            NONE -> R.string.delivery_info_order_pick_shift_none.getString()
            MORNING -> R.string.delivery_info_order_pick_shift_morning.getString()
            AFTERNOON -> R.string.delivery_info_order_pick_shift_afternoon.getString()
            NIGHT -> R.string.delivery_info_order_pick_shift_evening.getString()
        }

    /**
     * getAvailableShifts leaves NONE out, so a picker built from it never offers NONE, while
     * fromCode still returns NONE as the default.
     */
    companion object {
        /**
         * Trả về danh sách các ca có thể chọn
         */
        fun getAvailableShifts(): List<DeliveryPickupShift> {
            // Chỉ trả về các ca: MORNING, AFTERNOON, NIGHT
            return listOf(MORNING, AFTERNOON, NIGHT)
        }

        /**
         * Convert từ code number sang enum
         */
        fun fromCode(code: Int?): DeliveryPickupShift {
            // Null and any code outside 0..3 fall back to NONE instead of throwing. For example,
            // fromCode(7) gives NONE.
            return when (code) {
                0 -> NONE
                1 -> MORNING
                2 -> AFTERNOON
                3 -> NIGHT
                else -> NONE
            }
        }
    }
}
