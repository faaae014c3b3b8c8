/*
 * Names the preset time filters, each with a fixed integer code, a localized title and a date
 * range. Titles are read from string resources through AppResourceManager's context. Ranges are
 * built on every read from the current moment via DateFormatter. So a range read before midnight
 * and used after it still covers the earlier day, and one read after midnight covers the new day.
 */
package vn.com.cyretro.mshopsalephone.enums

import app.resources.AppResourceManager
import app.util.DateRange
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import java.util.Date

enum class EtimeType(val value: Int) {
    ALL(0),
    TODAY(1),
    YESTERDAY(2),
    BEFORE_YESTERDAY(3),
    THIS_WEEK(4),
    LAST_WEEK(5),
    THIS_MONTH(6),
    LAST_MONTH(7),
    OTHER(8);

    /**
     * This when has no else, so adding a constant will not compile until it also gets a title and
     * a range below.
     */
    val title: String
        get() = when (this) {
            EtimeType.ALL -> AppResourceManager.getContext().getString(R.string.etime_type_all)
            EtimeType.TODAY -> AppResourceManager.getContext().getString(R.string.etime_type_today)
            EtimeType.YESTERDAY -> AppResourceManager.getContext().getString(R.string.etime_type_yesterday)
            EtimeType.BEFORE_YESTERDAY -> AppResourceManager.getContext().getString(R.string.etime_type_before_yesterday)
            EtimeType.THIS_WEEK -> AppResourceManager.getContext().getString(R.string.etime_type_thisWeek)
            EtimeType.LAST_WEEK -> AppResourceManager.getContext().getString(R.string.etime_type_last_week)
            EtimeType.THIS_MONTH -> AppResourceManager.getContext().getString(R.string.etime_type_this_month)
            EtimeType.LAST_MONTH -> AppResourceManager.getContext().getString(R.string.etime_type_last_month)
            EtimeType.OTHER -> AppResourceManager.getContext().getString(R.string.etime_type_other)
        }

    val fromDateAndToDate: DateRange
        get() {
            return when (this) {
                // ALL gives a range whose start and end are both null.
                EtimeType.ALL -> {
                    DateRange(null, null)
                }
                EtimeType.TODAY -> {
                    // Each preset passes a fresh Date() to DateFormatter, which builds the range
                    // relative to that moment.
                    DateFormatter.getDayRange(Date())
                }
                EtimeType.YESTERDAY -> {
                    DateFormatter.getPreviousDayRange(Date())
                }
                EtimeType.BEFORE_YESTERDAY -> {
                    DateFormatter.getDayRangeTwoDaysAgo(Date())
                }
                EtimeType.THIS_WEEK -> {
                    DateFormatter.getWeekRange(Date())
                }
                EtimeType.LAST_WEEK -> {
                    DateFormatter.getPreviousWeekRange(Date())
                }
                EtimeType.THIS_MONTH -> {
                    DateFormatter.getMonthRange(Date())
                }
                EtimeType.LAST_MONTH -> {
                    DateFormatter.getPreviousMonthRange(Date())
                }
                // OTHER starts as a range from now to now. It is built from two separate Date()
                // calls, which can differ by a few milliseconds.
                EtimeType.OTHER -> {
                    DateRange(Date(), Date())
                }
            }
        }
}
