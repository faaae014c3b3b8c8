package app.attribute

/**
 * Enum định nghĩa các chế độ chọn attribute
 * Xác định cách người dùng có thể chọn attributes
 */
enum class SelectMode(val value: Int) {
    MULTI_SELECT(2),    // Chọn nhiều attributes cùng lúc
    SINGLE_SELECT(1);   // Chọn một attribute duy nhất
    
    companion object {
        // Mặc định là MULTI_SELECT (value = 2)
        fun fromValue(value: Int): SelectMode = when(value) {
            // Any value other than 1 or 2 falls back to MULTI_SELECT.
            1 -> SINGLE_SELECT
            2 -> MULTI_SELECT
            else -> MULTI_SELECT
        }
    }
}
