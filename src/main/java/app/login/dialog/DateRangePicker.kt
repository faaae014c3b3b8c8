package app.login.dialog

import android.app.DatePickerDialog
import android.content.Context
import app.util.ExceptionLogger
import java.util.Calendar
import java.util.Date

/**
 * Picks a date range with two date pickers in turn: the start date, then the end date. The range
 * handed to the listener runs from the start of the earlier day to the end of the later one.
 * The pickers open on the dates given by [setFromDate] and [setToDate], or on today.
 */
class DateRangePicker {

    fun interface DateRangeListener {
        fun onDateRangeSelected(fromDate: Date, toDate: Date)
    }

    private var fromDate: Date? = null

    private var toDate: Date? = null

    fun setFromDate(date: Date?) {
        fromDate = date
    }

    fun setToDate(date: Date?) {
        toDate = date
    }

    /** Does nothing without a context. */
    fun show(context: Context?, listener: DateRangeListener) {
        context ?: return
        try {
            pick(context, fromDate) { start ->
                pick(context, toDate ?: start.time) { end ->
                    val (first, last) = if (end.before(start)) end to start else start to end
                    listener.onDateRangeSelected(startOfDay(first).time, endOfDay(last).time)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun pick(context: Context, initial: Date?, onPicked: (Calendar) -> Unit) {
        val calendar = Calendar.getInstance().apply { if (initial != null) time = initial }
        DatePickerDialog(
            context,
            { _, year, month, day ->
                onPicked(Calendar.getInstance().apply { set(year, month, day) })
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun startOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun endOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }
}
