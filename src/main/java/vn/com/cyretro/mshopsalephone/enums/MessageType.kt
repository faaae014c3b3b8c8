package vn.com.cyretro.mshopsalephone.enums

/// <summary>
/// Kiểu message trả về khi gọi API
/// </summary>
enum class MessageType(val type: Int) {
    DEFAULT(1),
    WARNING(2),
    ERROR(3);

    /**
     * Mirrors type one-to-one, so a new constant needs a branch here too.
     */
    val value
        get() = when (this) {
            MessageType.DEFAULT -> 1
            MessageType.WARNING -> 2
            MessageType.ERROR -> 3
        }

    companion object
}
