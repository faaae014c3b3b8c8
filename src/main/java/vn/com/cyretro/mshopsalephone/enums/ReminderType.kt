/*
 * Reminder choices with the Int codes 0 to 4, with NONE at 0.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class ReminderType(val value: Int) {
    NONE(0),
    BIRTHDAY(1),
    BIRDTH_OF_WEEK(2),
    BIRDTH_OF_MONTH(3),
    ABOUT(4);

    companion object {

    }
}
