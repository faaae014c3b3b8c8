/*
 * Formats and parses dates with the locale from LanguageHelper, and builds day, week and month
 * ranges. Each range method moves a Calendar in the device's default zone, then bounds it with
 * getStartOfDay and getEndOfDay, giving 00:00:00.000 to 23:59:59.999. Many methods catch
 * exceptions, log them and return a fallback, usually the current time or an empty string, so
 * callers get a value instead of an error. A new SimpleDateFormat is built on every call, so no
 * formatter is shared between threads.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import app.util.DateRange
import app.util.ResourceUtils
import app.util.ExceptionLogger.logException
import vn.com.cyretro.mshopsalephone.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateFormatter {
    /** This object itself, for callers that reach it as `DateFormatter.instance`. */
    @JvmField
    val instance: DateFormatter = this

    /** The same object again, for callers that reach it as `DateFormatter.helper`. */
    @JvmField
    val helper: DateFormatter = this

    @JvmStatic
    fun getInstance(): DateFormatter = this

    /**
     * minutesOfDay 605 gives hour 10 and minute 5, shown as "10:05" for pattern "HH:mm". Seconds
     * keep the current clock value.
     */
    fun formatMinutesOfDay(minutesOfDay: Int, formatString: String): String? {
        val hour = minutesOfDay / 60
        val minute = minutesOfDay % 60
        val calendar = getGmtCalendar()

        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        // Building and formatting in GMT means the device zone cannot shift the hour.
        return formatDateInZone(calendar.time, formatString, "GMT")
    }

    /**
     * A null date gives "", while formatDateInZone gives null.
     */
    fun formatDate(date: Date?, formatString: String): String {
        if (date == null) {
            return ""
        }
        val localizedDateFormat =
            SimpleDateFormat(formatString, LanguageHelper.getInstance().locale)
        return localizedDateFormat.format(date)
    }

    /** The display form (dd/MM/yyyy) that callers passing no pattern ask for; see formatDisplayDate. */
    fun formatDate(date: Date?): String = formatDisplayDate(date)

    /** Same as formatDate; the name many callers use. */
    fun format(date: Date?, formatString: String): String = formatDate(date, formatString)

    fun formatDateInZone(date: Date?, format: String, zone: String): String? {
        if (date == null) {
            return null
        }
        val localizedDateFormat = SimpleDateFormat(format, LanguageHelper.getInstance().locale)
        localizedDateFormat.timeZone = TimeZone.getTimeZone(zone)
        return localizedDateFormat.format(date)
    }

    /**
     * On ParseException it logs and returns the current time.
     */
    fun parseDate(dateString: String, formatString: String): Date {
        try {
            val localizedDateFormat =
                SimpleDateFormat(formatString, LanguageHelper.getInstance().locale)
            return localizedDateFormat.parse(dateString)!!
        } catch (e: ParseException) {
            logException(e)
            return Date()
        }

    }

    /** Same as parseDate; the name some callers use. */
    fun parse(dateString: String, formatString: String): Date = parseDate(dateString, formatString)

    /**
     * Uses the fixed pattern dd/MM/yyyy; a null date or any failure gives "".
     */
    fun formatDisplayDate(date: Date?): String {
        return try {
            if (date != null) {
                val localizedDateFormat =
                    SimpleDateFormat("dd/MM/yyyy", LanguageHelper.getInstance().locale)
                return localizedDateFormat.format(date)
            }
            ""
        } catch (e: Exception) {
            logException(e)
            ""
        }

    }

    fun getGmtCalendar(): Calendar {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
    }

    /**
     * Returns now in the default zone, or with isClearTime, today's local midnight.
     */
    fun getCalendar(isClearTime: Boolean): Calendar {
        val calendar = Calendar.getInstance()
        if (isClearTime) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }

        return calendar
    }

    fun getDefaultTimeZone(): TimeZone {
        return TimeZone.getDefault()
    }

    /**
     * TimeUnit.convert truncates toward zero: 36 hours gives 1, and -36 hours gives -1 when to is
     * earlier.
     */
    fun daysBetween(from: Date, to: Date): Long {
        val diff = to.time - from.time
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
    }

    /**
     * A null input gives the current instant, not the end of today.
     */
    fun getEndOfDay(dateTime: Date?): Date {
        try {

            if (dateTime == null) {
                return Date()
            }

            val calendar = Calendar.getInstance()
            calendar.clear()

            calendar.time = dateTime
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            // From 14:30: time zeroed to 00:00:00.000, plus one day gives the next midnight, then
            // MILLISECOND -1 makes the lenient calendar roll back to 23:59:59.999 of the original
            // day.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MILLISECOND, -1)
            calendar.timeZone = TimeZone.getDefault()

            return calendar.time
        } catch (e: Exception) {
            logException(e)
            return Date()
        }

    }

    /**
     * Two days before date, from its start to its end.
     */
    fun getDayRangeTwoDaysAgo(date: Date): DateRange {
        try {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.DATE, -2)
            val fromDate = getStartOfDay(calendar.time)
            val toDate = getEndOfDay(calendar.time)
            return DateRange(fromDate, toDate)
        } catch (e: Exception) {
            logException(e)
            return DateRange(Date(), Date())
        }

    }

    /**
     * From the 15th: month start is the 1st; minus a day is the previous month's last day, say the
     * 30th; minus 29 days is its 1st; plus a month, minus a day, returns to the 30th.
     */
    fun getPreviousMonthRange(fromDate: Date): DateRange {
        try {
            val calendar = Calendar.getInstance()
            calendar.time = getMonthRange(fromDate).fromDate
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_MONTH) - 1))
            val before = getStartOfDay(calendar.time)
            calendar.add(Calendar.MONTH, 1)
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val end = getEndOfDay(calendar.time)
            return DateRange(before, end)
        } catch (e: Exception) {
            logException(e)
            return DateRange(Date(), Date())
        }

    }

    /**
     * Stepping one day back from this week's first day lands in the previous week, whose range
     * getWeekRange then returns.
     */
    fun getPreviousWeekRange(fromDate: Date): DateRange {
        try {
            val calendar = Calendar.getInstance()
            calendar.time = getWeekRange(fromDate).fromDate
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            return getWeekRange(calendar.time)
        } catch (e: Exception) {
            logException(e)
            return DateRange(Date(), Date())
        }

    }

    fun getDayRange(fromDate: Date): DateRange {
        try {
            val calendar = Calendar.getInstance()
            calendar.time = fromDate
            val begin = getStartOfDay(calendar.time)
            val end = getEndOfDay(calendar.time)
            return DateRange(begin, end)
        } catch (e: Exception) {
            logException(e)
            return DateRange(Date(), Date())
        }

    }

    /**
     * From the 15th of a 31-day month: minus 14 days gives the 1st; plus a month, minus a day,
     * gives the 31st.
     */
    fun getMonthRange(fromDate: Date): DateRange {
        try {
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.time = fromDate
            calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_MONTH) - 1))
            val before = getStartOfDay(calendar.time)
            calendar.add(Calendar.MONTH, 1)
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val end = getEndOfDay(calendar.time)
            return DateRange(before, end)
        } catch (e: Exception) {
            logException(e)
            return DateRange(Date(), Date())
        }

    }

    /**
     * Moves to the locale's firstDayOfWeek within the same week. With Monday first, a Thursday
     * gives Monday 00:00 to Sunday 23:59:59.999.
     */
    fun getWeekRange(fromDate: Date): DateRange {
        try {

            val calendar = Calendar.getInstance()
            calendar.time = fromDate
            calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
            val begin = getStartOfDay(calendar.time)
            calendar.add(Calendar.DAY_OF_MONTH, 6)
            val end = getEndOfDay(calendar.time)
            return DateRange(begin, end)
        } catch (e: Exception) {
            logException(e)
            return DateRange(Date(), Date())
        }

    }

    fun getPreviousDayRange(fromDate: Date): DateRange {
        try {
            val calendar = Calendar.getInstance()
            calendar.time = fromDate
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val begin = getStartOfDay(calendar.time)
            val end = getEndOfDay(calendar.time)
            return DateRange(begin, end)
        } catch (e: Exception) {
            logException(e)
            return DateRange(Date(), Date())
        }

    }

    /**
     * A null input gives the current instant, not midnight.
     */
    fun getStartOfDay(dateTime: Date?): Date {
        try {
            if (dateTime == null) {
                return Date()
            }

            val calendar = Calendar.getInstance()
            calendar.clear()

            calendar.time = dateTime
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.timeZone = TimeZone.getDefault()

            return calendar.time
        } catch (e: Exception) {
            logException(e)
            return Date()
        }

    }

    /**
     * Relative label: "just" under a minute, minutes or hours on the same day, a "yesterday" form,
     * otherwise the full date and time. Any exception gives null.
     */
    fun formatRelativeTime(date: Date): String? {
        try {
            val startCalendar = Calendar.getInstance()
            startCalendar.timeInMillis = date.time
            val endCalendar = Calendar.getInstance()
            val diff = endCalendar.timeInMillis - date.time

            // A diff of zero or less, meaning now or a future date, falls through to the "just"
            // string.
            if (diff > 0) {
                // Cùng ngày, năm
                if (startCalendar.get(Calendar.DAY_OF_YEAR) == endCalendar.get(Calendar.DAY_OF_YEAR)
                    && startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
                ) {
                    return when {
                        // A diff of 150000 ms gives minute 2 and the plural string; 60000 to
                        // 119999 ms gives 1 and the singular. The hour case works the same way.
                        diff < 60 * 1000 -> ResourceUtils.getString2(R.string.time_just)
                        diff < 60 * 60 * 1000 -> {
                            val minute = (diff / (60 * 1000)).toInt()
                            if (minute > 1) String.format(
                                ResourceUtils.getString2(R.string.time_minutes_ago),
                                "$minute"
                            ) else String.format(
                                ResourceUtils.getString2(R.string.time_minute_ago),
                                "$minute"
                            )
                        }
                        else -> {
                            val hour = (diff / (60 * 60 * 1000)).toInt()
                            if (hour > 1) String.format(
                                ResourceUtils.getString2(R.string.time_hours_ago),
                                "$hour"
                            ) else String.format(
                                ResourceUtils.getString2(R.string.time_hour_ago),
                                "$hour"
                            )
                        }
                    }
                }
                // Hôm qua, cùng năm
                if (endCalendar.get(Calendar.DAY_OF_YEAR) - startCalendar.get(Calendar.DAY_OF_YEAR) == 1
                    && startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
                ) {
                    // Matched only inside one year, so a date on the last day of the year seen on
                    // the first day of the next uses the full format below.
                    return String.format(
                        ResourceUtils.getString2(R.string.time_yesterday),
                        formatDate(date, "HH:mm aa")
                    )
                }

                return formatDate(date, "dd/MM/yyyy HH:mm aa")
            }
            return ResourceUtils.getString2(R.string.time_just)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
