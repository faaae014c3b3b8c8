package vn.com.cyretro.mshopsalephone.worker.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTimeZone
import vn.com.cyretro.mshopsalephone.app.AppSession
import org.joda.time.format.ISODateTimeFormat

object GsonHelper {
    /**
     * Converts Date in both directions for the Gson instance built by getGson.
     */
    class WcfCalendarDeserializer : JsonDeserializer<Date>, JsonSerializer<Date> {

        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
            // An empty string, or any text the ISO parser rejects, gives null instead of failing
            // the whole document.
            try {
                val jsonString = json.asString
                if (jsonString != null && jsonString.isNotEmpty()) {
                    // A time without an offset is the shop's wall time: read it in the shop's zone, as the database and the screens do.
                    return ISODateTimeFormat.dateTimeParser().withZone(AppSession.timeZone)
                        .parseDateTime(jsonString).toDate()
                }
            } catch (ex: Exception) {
                // unparsable dates deserialize to null
            }
            return null
        }

        override fun serialize(src: Date?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(formatDate(src))
        }
    }


    private fun formatDate(date: Date?): String? {
        if (date == null) {
            return null
        }
        val timeZone = Locale.US
        // Uses local wall time with milliseconds, and Locale.US keeps the digits ASCII.
        var formatDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", timeZone).format(date)
        try {
            // The offset is the one in force at date. If this step throws, the
            // string is returned without an offset.
            val formatOffsetTimeZone = SimpleDateFormat("ZZZZZ", timeZone).format(date)
            formatDate += formatOffsetTimeZone
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return formatDate
    }

    /**
     * The one pretty-printing instance, shared by every caller (the same one that getGson and
     * getInstance return).
     */
    @JvmField
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, WcfCalendarDeserializer())
        .setPrettyPrinting()
        .create()

    /** This helper itself, for callers that reach gson through `GsonHelper.instance`. */
    @JvmField
    val instance: GsonHelper = this

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun getInstance(): Gson = gson
}
