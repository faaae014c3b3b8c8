/*
 * Converts between java.util.Date and strings with Joda-Time patterns in the time zone held by
 * AppSession. format returns an empty string for a null date. parse returns null for a null value,
 * and also when Joda throws IllegalArgumentException, which it logs.
 */
package app.datetime

import app.util.ExceptionLogger
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Date
import vn.com.cyretro.mshopsalephone.app.AppSession

object DateFormatter {
    fun format(date: Date?, pattern: String?): String {
        if(date == null){
            return ""
        }
        val dateFormatter = DateTimeFormat.forPattern(pattern)

        // The instant is moved into the session zone before printing, so the same Date prints
        // different wall-clock times under different zones.
        return dateFormatter.print(DateTime(date).withZone(AppSession.timeZone))
    }

    fun parse(value:String?, pattern:String?): Date ?{
        try{
            if(value == null){
                return null
            }
            val dateFormatter = DateTimeFormat.forPattern(pattern).withZone(AppSession.timeZone)
            // The text is read as a wall-clock time in the session zone and then turned into an
            // instant.
            return dateFormatter.parseDateTime(value).toDate()
        }catch (ex: IllegalArgumentException){
            ExceptionLogger.logException(ex)
        }
        return null
    }

}
