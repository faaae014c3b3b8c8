package vn.com.cyretro.ismaclibrary

/**
 * Read state of a stored notification, kept as its [value] in the notification file.
 */
enum class ReadStatus(private val value: Int) {
    UNREAD(0),
    READ(1);

    fun getValue(): Int = value
}
