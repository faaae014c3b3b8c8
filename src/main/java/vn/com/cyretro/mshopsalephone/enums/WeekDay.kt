/*
 * Days of the week numbered 1 for Sunday through 7 for Saturday, with a localized name per day and
 * a decoder from code to constant.
 */
package vn.com.cyretro.mshopsalephone.enums

import vn.com.cyretro.mshopsalephone.R
import app.util.ResourceUtils

/**
 * value is a plain constructor parameter, not a property, so a constant's code cannot be read back
 * from it.
 */
enum class WeekDay(value: Int) {
    SUNDAY(1),
    MONDAY(2),
    TUESDAY(3),
    WEDNESDAY(4),
    THURSDAY(5),
    FRIDAY(6),
    SATURDAY(7);

    fun getName(): String {
        // Branch order does not matter because each constant matches exactly one branch.
        when (this) {
            MONDAY -> return ResourceUtils.getString(R.string.common_label_monday)
            TUESDAY -> return ResourceUtils.getString(R.string.common_label_tuesday)
            WEDNESDAY -> return ResourceUtils.getString(R.string.common_label_wednesday)
            THURSDAY -> return ResourceUtils.getString(R.string.common_label_thursday)
            FRIDAY -> return ResourceUtils.getString(R.string.common_label_friday)
            SATURDAY -> return ResourceUtils.getString(R.string.common_label_saturday)
            SUNDAY -> return ResourceUtils.getString(R.string.common_label_sunday)
        }
    }

    companion object WeekDayFactory {
        fun fromValue(code: Int?): WeekDay {
            // Code 1 has no branch of its own because SUNDAY is the fallback below.
            when (code) {
                2 -> return MONDAY
                3 -> return TUESDAY
                4 -> return WEDNESDAY
                5 -> return THURSDAY
                6 -> return FRIDAY
                7 -> return SATURDAY
            }

            // Code 1, null, 0 and any value outside 2 to 7 all give SUNDAY.
            return SUNDAY
        }
    }
}
