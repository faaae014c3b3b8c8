/*
 * Stores the chosen zone id in MISACache and AppSession, compares the device offset with the
 * store's setting, and looks up the store's zone description. The description comes from a zone
 * list cached as JSON, or from the bundled asset, which is then cached.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.text.TextUtils

import com.github.salomonbrys.kotson.fromJson

import org.joda.time.DateTimeZone

import java.util.TimeZone

import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.other.TimeZoneInfo

object TimeZoneHelper {
    /** This object itself, for callers that reach it as `TimeZoneHelper.instance`. */
    @JvmField
    val instance: TimeZoneHelper = this

    fun setTimeZoneId(timeZoneId: String?) {
        var tz = timeZoneId;
        // A null or empty id falls back to Asia/Bangkok, which is both cached and applied.
        if (tz == null || tz.isEmpty()) {
            tz = "Asia/Bangkok";
        }
        MISACache.instance.putString(
            "CACHE_TIME_ZONE_ID",
            tz
        );
        // Joda's forID throws IllegalArgumentException for an id it does not know, and that
        // reaches the caller.
        AppSession.timeZone = DateTimeZone.forID(tz);
    }

    fun isTimeZoneMismatch(): Boolean {
        val tz: TimeZone = DateFormatter.getDefaultTimeZone()
        val timeZoneValue = AppSession.dbOptionValue.timeZoneValue
        if (timeZoneValue != null) {
            val timeZoneOffsetMinutes: Int = MISACommon.getTimeZoneOffsetMinutes(tz)
            // A plus sign is added only when the offset is positive: 420 gives "+420", -300 gives
            // "-300" and 0 gives "0". With no stored value, the answer is false.
            val offsetStr = if (timeZoneOffsetMinutes > 0)
                "+$timeZoneOffsetMinutes"
            else
                timeZoneOffsetMinutes.toString()
            if (offsetStr != timeZoneValue) {
                return true
            }
        }
        return false
    }

    val timeZoneDescription: String
        get() {
            val timeIds = getTimeZoneList()
            var des: String? = null
            // The loop does not stop at a match, so the last entry with the store's code wins; no
            // match gives an empty string.
            for (tzInfo in timeIds) {
                if (TextUtils.equals(tzInfo.tZCode, AppSession.dbOptionValue.timeZoneCode)) {
                    des = tzInfo.tZDesc
                }
            }
            return des ?: ""
        }

    // Reads the cached list first; falls back to the bundled "timezone" asset and caches it
    private fun getTimeZoneList(): List<TimeZoneInfo> {
        var cachedTimeZoneList: List<TimeZoneInfo>? = null
        val timeZoneJson =
            MISACache.instance.getString("CACHE_LIST_TIME_ZONE", null)
        if (!timeZoneJson.isNullOrEmpty()) {
            cachedTimeZoneList = GsonHelper.instance.gson
                .fromJson<List<TimeZoneInfo>>(timeZoneJson)
        }
        // Also reached when the cached JSON parses to null; the asset text is cached before it is
        // parsed.
        if (cachedTimeZoneList == null) {
            val timezoneFile =
                AssetFiles.readAssetFile("timezone")
            if (timezoneFile != null) {
                MISACache.instance.putString(
                    "CACHE_LIST_TIME_ZONE",
                    timezoneFile
                )
                cachedTimeZoneList = GsonHelper.instance.gson
                    .fromJson<List<TimeZoneInfo>>(timezoneFile)
            }
        }
        return cachedTimeZoneList ?: emptyList()
    }
}
