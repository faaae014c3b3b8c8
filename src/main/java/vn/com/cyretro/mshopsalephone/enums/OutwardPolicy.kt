package vn.com.cyretro.mshopsalephone.enums

/**
 * Chính sách xuất kho
 */
enum class OutwardPolicy(val value: Int) {
    ALLOW_OUTWARD(1),      // Cho phép xuất kho bình thường
    WARNING_OUTWARD(2),    // Cho xuất kho nhưng có cảnh báo
    DENY_OUTWARD(3);       // Không được xuất kho

    companion object {
        /**
         * Codes outside 1..3 map to ALLOW_OUTWARD, so an unknown policy allows outward with no
         * warning.
         */
        fun fromValue(value: Int): OutwardPolicy {
            return when (value) {
                1 -> ALLOW_OUTWARD
                2 -> WARNING_OUTWARD
                3 -> DENY_OUTWARD
                else -> ALLOW_OUTWARD // Default
            }
        }
    }
}
