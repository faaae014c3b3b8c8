package vn.com.cyretro.ismaclibrary

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Helpers of the notification library: server address, dates as the server writes them, network
 * state and the device's IP address.
 */
object MISAISMACCommon {

    /**
     * Broadcast (local to the app) sent when the number of stored notifications changes.
     */
    const val ACTION_COUNT_NOTIFICATION = "vn.com.cyretro.ismaclibrary.COUNT_NOTIFICATION"

    /**
     * Setting (system property, or a string in the library's preferences under the same key) that
     * replaces the notification server's address, e.g. "http://localhost:8080/".
     */
    const val KEY_SERVER_URL = "ismac.server.url"

    /** The notification server used when no setting names another. */
    private const val DEFAULT_SERVER_URL = "https://notification-server.example/"

    private const val PREFERENCES_NAME = "ISMACSettings"

    private const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * Base address of the notification server, ending with a slash; the request file
     * (collectData.aspx, GetNotification.aspx) goes after it.
     */
    @JvmStatic
    fun getServerUrl(context: Context?): String {
        var url = System.getProperty(KEY_SERVER_URL)
        if (url.isNullOrBlank() && context != null) {
            url = try {
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_SERVER_URL, null)
            } catch (e: Exception) {
                null
            }
        }
        val base = if (url.isNullOrBlank()) DEFAULT_SERVER_URL else url.trim()
        return if (base.endsWith("/")) base else "$base/"
    }

    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value == null || value.isEmpty()

    /**
     * The earliest date the server accepts as "never pulled": 1 January 1900.
     */
    @JvmStatic
    fun getMinDate(): Date {
        val calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.clear()
        calendar.set(1900, java.util.Calendar.JANUARY, 1, 0, 0, 0)
        return calendar.time
    }

    /**
     * [date] as "yyyy-MM-ddTHH:mm:ss" in UTC.
     */
    @JvmStatic
    fun convertDateToISOString(date: Date): String = isoFormat().format(date)

    /**
     * Reads "yyyy-MM-ddTHH:mm:ss" (UTC); fractions of a second and a trailing "Z" or offset that
     * the server may add are ignored. Throws ParseException on any other text.
     */
    @JvmStatic
    fun convertISOStringToDate(value: String): Date {
        val text = if (value.length > ISO_LENGTH) value.substring(0, ISO_LENGTH) else value
        return isoFormat().parse(text) ?: throw java.text.ParseException(value, 0)
    }

    /** Length of "yyyy-MM-ddTHH:mm:ss". */
    private const val ISO_LENGTH = 19

    private fun isoFormat(): SimpleDateFormat {
        val format = SimpleDateFormat(ISO_FORMAT, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }

    /**
     * Whether a network connection is up.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun checkNetwork(context: Context?): Boolean {
        if (context == null) return false
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            manager?.activeNetworkInfo?.isConnected == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The Wi-Fi IPv4 address in dotted form (all zeros when Wi-Fi has none), or null without a
     * context or Wi-Fi service.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getWIFIIP(context: Context?): String? {
        if (context == null) return null
        return try {
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                ?: return null
            // The address is an int in little-endian byte order.
            val ip = manager.connectionInfo.ipAddress
            String.format(
                Locale.US, "%d.%d.%d.%d",
                ip and 0xff, ip shr 8 and 0xff, ip shr 16 and 0xff, ip shr 24 and 0xff
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The first IPv4 address of a network interface that is not the loopback, or null.
     */
    @JvmStatic
    fun getMobileIP(): String? {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.flatMap { it.inetAddresses.toList() }
                ?.firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                ?.hostAddress
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Tells the screens showing the notification count (ACTION_COUNT_NOTIFICATION) that it has
     * changed.
     */
    @JvmStatic
    fun raiseLocalBroadcast_CountNotifycation(context: Context?) {
        if (context == null) return
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_COUNT_NOTIFICATION))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
