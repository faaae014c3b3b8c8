/*
 * Helpers the app calls from its screens, services and session code: starting screens and outside
 * apps (browser, custom tab, mail, system settings, home screen), logging the user out, packing
 * strings for transfer, reading device and display facts, and small string and equality checks.
 * The object keeps no state of its own; the only shared state it touches lives in MISACache,
 * SessionCache, AppSession and the network singletons. Logging out goes through logoutUser, which
 * removes the sale account, resets the open-shift state, clears the session and cancels sync, in
 * that order. Network singletons are reset separately by clearNetworkState. compressString and
 * decompressString share one format: a 4-byte little-endian prefix, then gzip data, all
 * Base64-encoded. Most methods catch every exception and log it rather than letting it reach the
 * caller.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.hardware.fingerprint.FingerprintManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.PowerManager
import android.os.ResultReceiver
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import com.google.firebase.analytics.FirebaseAnalytics
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.entities.MSNotification
import vn.com.cyretro.mshopsalephone.enums.PassCodeAction
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.view.settingpasscode.EnterPassCodeActivity
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.network.api2.SyncServiceImpl
import vn.com.cyretro.mshopsalephone.worker.network.authentication.AuthenticationService
import vn.com.cyretro.mshopsalephone.worker.network.common.CommonService
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService
import vn.com.cyretro.mshopsalephone.worker.network.fiveshop.FiveShopService
import vn.com.cyretro.mshopsalephone.worker.network.fiveshopmembership.MembershipService
import vn.com.cyretro.mshopsalephone.worker.util.notification.MSNotifyService
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationHandler
import app.resources.AppResourceManager
import app.sync.callback.SyncController
import app.util.ExceptionLogger
import app.util.ResourceUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object MISACommon {

    @JvmStatic
    fun startMainActivity(activity: Activity, fromLogin: Boolean = false) {
        val intent = Intent(activity, MainActivity::class.java)
        // MainActivity reads this flag to tell a login start from a normal start; the screen key
        // is added only on the login path.
        intent.putExtra("KEY_IS_LOGIN_FLOW", fromLogin)

        if (fromLogin) {
            intent.putExtra("KEY_CHECK_FROM_SCREEN", "KEY_LOGIN_SCREEN")
        }

        // This activity is finished only after MainActivity has been started. LogDataManager's
        // backup runs on ZipHelper's thread and holds nothing to cancel here.
        activity.startActivity(intent)
        activity.finish()
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        try {
            val inputManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // When no view has focus the token is null and nothing is hidden.
            inputManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        } catch (ignored: Exception) {
            ExceptionLogger.logException(ignored)
        }
    }

    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val cm = MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // No active network, or one that is not connected, counts as offline.
        return activeNetwork?.isConnected ?: false
    }

    @JvmStatic
    fun openLink(activity: Activity, url: String) {
        try {
            // An empty url does nothing; a url that no installed app can open throws, and the
            // exception is caught and logged below.
            if (url.isNotEmpty()) {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(url)

                activity.startActivity(browserIntent)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    @JvmStatic
    fun openCustomTab(context: Context, url: String) {
        try {
            if (url.isNotEmpty()) {
                var new_url = url
                if (!new_url.startsWith("http://") && !new_url.startsWith("https://")) new_url = "http://" + new_url

                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(AppResourceManager.resourceProvider.getColor(R.color.colorPrimary))
                builder.setStartAnimations(context, R.anim.fragment_in, R.anim.fragment_out)
                builder.setExitAnimations(
                        context,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                )

                val customTabIntent = builder.build()
                customTabIntent.launchUrl(context, Uri.parse(new_url))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    @JvmStatic
    fun generateUuid(): String {
        // A random version 4 UUID, 36 characters with hyphens.
        return UUID.randomUUID().toString().toLowerCase()
    }


    /**
     * Removes the first account of the sale account type whose name equals SessionCache.userId; an
     * earlier match ends the loop via the break.
     */
    private fun removeSaleAccount() {
        try {
            val accountManager = AccountManager.get(MyApplication.appContext)
            val accounts = accountManager.getAccountsByType(ResourceUtils.getString(R.string.account_sale_type))

            for (account in accounts) {
                if (account.type.intern() == ResourceUtils.getString(R.string.account_sale_type) && account.name == SessionCache.userId) {
                    // Before API 22 only the asynchronous removeAccount exists; it is called with
                    // no callback, so the removal may finish after this method returns.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                        @Suppress("DEPRECATION")
                        accountManager.removeAccount(account, null, null)
                    } else {
                        accountManager.removeAccountExplicitly(account)
                    }

                    break
                }
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    @JvmStatic
    private fun clearSession() {
        // Every MISACache key starting with "PREFIX_LOGOUT" is dropped, along with the selected
        // sale category and the home filter.
        MISACache.instance.removeKeysWithPrefix("PREFIX_LOGOUT")
        MISACache.instance.removeSaleCategorySelected()
        MISACache.instance.removeHomeFilterData()
        SessionCache.clear()
        AppSession.resetSession()
    }

    @JvmStatic
    fun clearNetworkState() {
        // Calls clearInstance on eight network singletons; logoutUser does not call this, so
        // callers that need fresh network objects after logout must call it themselves.
        UrlHelper.clearInstance()
        AuthenticationService.clearInstance()
        CommonService.clearInstance()
        DownloadService.clearInstance()
        SyncServiceImpl.clearInstance()
        ApiServiceImpl.clearInstance()
        FiveShopService.clearInstance()
        MembershipService.clearInstance()
    }

    @JvmStatic
    fun resetOpenShiftState() {
        // Both the cached flag and the in-memory shift record are cleared, so the cache and the
        // session do not disagree on the open shift.
        MISACache.instance.putBoolean("Cache_IsShowOpenShift", false)
        AppSession.shiftRecord = null
    }

    @JvmStatic
    fun logoutUser() {
        // removeSaleAccount reads SessionCache.userId, so it has to run before clearSession, which
        // calls SessionCache.clear().
        removeSaleAccount()
        resetOpenShiftState()
        clearSession()
        SyncController.instance.cancelSynchronize()
    }

    @JvmStatic
    fun sendMail(context: Context, emails: Array<String>, mediaFiles: List<File>, subject: String,
                 content: String) {
        try {
            // Two or more files take ACTION_SEND_MULTIPLE with a list of streams; one file takes
            // ACTION_SEND with a single stream; no files takes ACTION_SEND with no stream.
            val isMultipleAbove2 = mediaFiles.size >= 2
            val intent = Intent()
            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_EMAIL, emails)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content))
            val fileUris = ArrayList<Uri>()
            for (file in mediaFiles) {
                val uri: Uri?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file)
                } else
                    uri = Uri.fromFile(file)
                if (uri != null)
                    fileUris.add(uri)
            }
            if (isMultipleAbove2) {
                intent.action = Intent.ACTION_SEND_MULTIPLE
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
            } else {
                intent.action = Intent.ACTION_SEND
                if(fileUris.isNotEmpty()){
                    intent.putExtra(Intent.EXTRA_STREAM, fileUris[0])
                }
            }
            // The chooser shows the user the apps that handle the "message/rfc822" type.
            context.startActivity(Intent.createChooser(intent, "Send mail"))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    /**
     * Capitalizes the first letter of each word.
     */
    private fun capitalizeWords(str: String): String {
        if (TextUtils.isEmpty(str)) {
            return str
        }
        // capitalizeNext stays true past digits and punctuation, so "1st floor" becomes "1St
        // Floor": the first letter after whitespace is upper-cased even mid-word.
        val arr = str.toCharArray()
        var capitalizeNext = true

        val phrase = StringBuilder()
        for (c in arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c))
                capitalizeNext = false
                continue
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true
            }
            phrase.append(c)
        }

        return phrase.toString()
    }

    @JvmStatic
    fun compressString(text: String): String {

        // The prefix holds text.length, the char count, as four little-endian bytes; for "abc" it
        // is 03 00 00 00.
        val lengthPrefix = ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(text.length)
            .array()
        val outputStream = ByteArrayOutputStream(text.length)
        val gzipOutputStream = GZIPOutputStream(outputStream)
        gzipOutputStream.write(text.toByteArray())
        // The gzip stream must be closed before toByteArray so the gzip trailer is written;
        // without it the data cannot be read back.
        gzipOutputStream.close()
        outputStream.close()
        val rawCompressed = outputStream.toByteArray()

        // Layout of sendData: bytes 0..3 are the length prefix, the gzip bytes follow from offset
        // 4.
        val sendData = ByteArray(rawCompressed!!.size + lengthPrefix!!.size)
        System.arraycopy(lengthPrefix, 0, sendData, 0, lengthPrefix!!.size)
        System.arraycopy(rawCompressed!!, 0, sendData, lengthPrefix!!.size, rawCompressed!!.size)

        // Base64.DEFAULT breaks the output into lines, and decode accepts that same form.
        return Base64.encodeToString(sendData, Base64.DEFAULT)

    }

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        // The scale is an integer quotient: at densityDpi 480 it is 480 / 160 = 3, so 10 dp gives
        // 30 px.
        return dp * (Resources.getSystem().displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT)
    }

    @JvmStatic
    fun decompressString(compressedText: String): String {
        val decodedValue = Base64.decode(compressedText, Base64.DEFAULT)
        // The 4-byte length prefix is skipped, never read; input of 4 bytes or fewer, including an
        // empty string, returns "".
        if (decodedValue.size > 4) {
            val gzipInputStream = GZIPInputStream(ByteArrayInputStream(decodedValue, 4, decodedValue.size - 4))
            var foo: Int = 0
            val byteArrayOutputStream = ByteArrayOutputStream()
            while (foo != -1) {
                // Reads one byte at a time until read returns -1 at the end of the gzip data.
                foo = gzipInputStream.read()
                if (foo != -1) byteArrayOutputStream.write(foo)
            }
            gzipInputStream.close()
            byteArrayOutputStream.close()

            val decompressed = byteArrayOutputStream.toByteArray()
            // String(ByteArray) decodes as UTF-8, matching the UTF-8 bytes written by
            // compressString.
            return String(decompressed)
        } else
            return ""
    }


    /**
     * Same input format as decompressString, but the text is streamed instead of built in memory;
     * the caller owns the returned reader and must close it, and null means 4 or fewer decoded
     * bytes.
     */
    @JvmStatic
    fun decompressToReader(compressedText: String): InputStreamReader? {
        val decodedValue = Base64.decode(compressedText, Base64.DEFAULT)
        if (decodedValue.size > 4) {
            val gzipInputStream = GZIPInputStream(ByteArrayInputStream(decodedValue, 4, decodedValue.size - 4))
            return InputStreamReader(gzipInputStream)
        } else
            return null
    }

    /**
     * Writes only to the stack trace and Logcat under the "Exception" tag, unlike ExceptionLogger
     * used elsewhere in this object.
     */
    fun logException(ex: Exception) {
        ex.printStackTrace()
        Log.e("Exception", "Error: " + ex)
    }

    /** Same as logException; the name many callers use. */
    @JvmStatic
    fun handleException(ex: Exception) = logException(ex)

    @JvmStatic
    fun getScreenHeight(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    @JvmStatic
    fun getScreenWidth(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        // Looks up the platform's own status_bar_height dimension; when the lookup fails the id is
        // 0 and the method returns 0.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")

        return if (resourceId > 0)
            activity.resources.getDimensionPixelSize(resourceId)
        else
            0
    }

    @JvmStatic
    fun getAppVersionName(context: Context): String {
        // A NameNotFoundException gives "" rather than an exception.
        return try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    fun isDefaultDomain(): Boolean {
        val subDomain = UrlHelper.getInstance().subDomain
        // Exact comparison against two fixed sub-domain strings; any other sub-domain counts as
        // not default.
        return ".mshopkeeper.com" == subDomain || ".mshopkeeper.com.local" == subDomain
    }

    fun isEmptyString(string: String?): Boolean {
        return string == null || "" == string
    }

    fun logFirebaseEvent(context: Context, event: String) {
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            mFirebaseAnalytics.logEvent(event, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Starts MSNotifyService with the notification and a ResultReceiver, so the result comes back
     * to the given handler.
     */
    fun showNotification(notification: MSNotification, handler: NotificationHandler) {
        try {
            val notificationServiceIntent = Intent(MyApplication.getInstance(), MSNotifyService::class.java)
            notificationServiceIntent.putExtra("NOTIFICATION", notification)
            notificationServiceIntent.putExtra("RESULT_RECEIVER",
                    object : ResultReceiver(null) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            try {
                                super.onReceiveResult(resultCode, resultData)
                                // Only result code 101 carrying a notification in
                                // "RESULT_RECEIVER_DATA" reaches the handler, with message.what
                                // set to the notification's type value; a null type or value
                                // throws, and the catch below logs it.
                                if (resultCode == 101) {
                                    val finishedNotification =
                                        resultData?.getParcelable<MSNotification>("RESULT_RECEIVER_DATA")
                                    if (finishedNotification != null) {
                                        val message = Message()
                                        message.what = finishedNotification.type!!.value!!
                                        message.obj = finishedNotification
                                        handler.sendMessage(message)
                                    }
                                }
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                    })
            MyApplication.getInstance().startService(notificationServiceIntent)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun showPassCodeScreen(context: Context) {
        try {
            val intent = Intent(context, EnterPassCodeActivity::class.java)
            intent.putExtra(EnterPassCodeActivity.getPassCodeActionKey(), PassCodeAction.REQUEST_PASSCODE)
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as a
            // service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            logException(e)
        }

    }

    fun openAppSettings(activity: Activity) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    fun openOverlaySettings(activity: Activity) {
        try {
            // The overlay permission screen exists from API 23; older devices open the app details
            // screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.fromParts("package", activity.packageName, null))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } else {
                openAppSettings(activity)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    fun isValidPhone(phone: String): Boolean {
        // The whole string must be 8 to 15 characters from digits, +, whitespace, parentheses,
        // dot, underscore and hyphen: "0912 345 678" passes, "12345" is too short.
        val pattern = "^[0-9+\\s()._-]{8,15}$".toPattern()
        return pattern.matcher(phone).matches()
    }

    fun isEqualDouble(a: Double?, b: Double?): Boolean {
        return a == b
    }

    fun isEqualObject(a: Any?, b: Any?): Boolean {
        return a == b
    }

    fun isEqualString(a: String?, b: String?): Boolean {
        return a == b
    }

    fun isEitherEmptyOrEqual(a: String?, b: String?): Boolean {
        // null and "" count as the same: (null, "") is true, ("x", null) is false, ("x", "x") is
        // true.
        return (a === null || a.isEmpty()) && (b === null || b.isEmpty()) || a == b
    }

    fun hasFingerprint(activity: Activity): Boolean {
        try {
            // Fingerprint support needs API 23, hardware and at least one enrolled finger; any
            // failure counts as none.
            if (Build.VERSION.SDK_INT >= 23) {
                val fingerprintManager = activity.getSystemService(FingerprintManager::class.java)
                if (fingerprintManager != null && fingerprintManager!!.isHardwareDetected && fingerprintManager!!.hasEnrolledFingerprints()) {
                    return true
                }
            }
            return false
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            return false
        }

    }

    fun isScreenOn(activity: Activity): Boolean {
        try {
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager

            // From API 20 isInteractive replaces the deprecated isScreenOn; on error the screen is
            // assumed on.
            return if (Build.VERSION.SDK_INT >= 20) {
                powerManager.isInteractive
            } else {
                @Suppress("DEPRECATION")
                powerManager.isScreenOn
            }
        } catch (ex: Exception) {
            logException(ex)
            return true
        }

    }

    /** Same as getDeviceId(), for the callers that read it as a property. */
    val deviceId: String
        @JvmName("deviceIdValue") get() = getDeviceId()

    fun getDeviceId(): String {
        val android_id = Settings.Secure.getString(MyApplication.getInstance()
            .contentResolver, Settings.Secure.ANDROID_ID)
        // The returned id is ANDROID_ID with "OAM_" in front.
        return "OAM_" + android_id
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // When the model already starts with the manufacturer only the model is used, so "abc"
        // with "abc x1" gives "Abc X1"; otherwise "abc" with "XY-12" gives "Abc XY-12".
        return if (model.startsWith(manufacturer)) {
            capitalizeWords(model)
        } else capitalizeWords(manufacturer) + " " + model
    }

    fun normalizeName(input: String?): String {
        if (input == null)
            return ""
        // Each pair of spaces becomes one, so three spaces still leave two; the result is the
        // upper-cased first letter of the last word: " first middle last " gives "L".
        val trimmed = input.trim { it <= ' ' }.replace("  ".toRegex(), " ")
        val nameElements =
            trimmed.split(" ".toRegex()).toTypedArray()
        if (nameElements.isNotEmpty()) {
            val lastElement = nameElements[nameElements.size - 1]
            if (lastElement.isNotEmpty()) {
                return lastElement[0].toString().toUpperCase()
            }
        }
        return ""
    }

    fun getFilesDirectory(): File {
        return MyApplication.appContext.filesDir
    }

    fun getTimeZoneOffsetMinutes(tz: TimeZone): Int {
        // getOffset at the current time includes daylight saving; UTC+7 gives 25200000 ms / 1000 /
        // 60 = 420.
        val timezoneOffset = tz.getOffset(Date().time) / 1000 / 60
        return timezoneOffset
    }

    fun getRandomCircleDrawable(position: Int): Int {
        // Positions cycle through ten drawables: 23 gives 3; a negative position has a negative
        // remainder and falls to bg_circle_color_random_0.
        return when (position % 10) {
            0 -> R.drawable.bg_circle_color_random_0
            1 -> R.drawable.bg_circle_color_random_1
            2 -> R.drawable.bg_circle_color_random_2
            3 -> R.drawable.bg_circle_color_random_3
            4 -> R.drawable.bg_circle_color_random_4
            5 -> R.drawable.bg_circle_color_random_5
            6 -> R.drawable.bg_circle_color_random_6
            7 -> R.drawable.bg_circle_color_random_7
            8 -> R.drawable.bg_circle_color_random_8
            9 -> R.drawable.bg_circle_color_random_9
            else -> R.drawable.bg_circle_color_random_0
        }
    }

    fun getTempDirectory(): File {
        // Only builds the path; nothing here creates the directory.
        return File(getFilesDirectory().absolutePath + "/Temp")
    }

    fun reserved(id1: String, id2: String) {
    }

    fun readMemInfo(): String? {
        var memInfo: String? = null
        // Locks on the MISACommon class, so concurrent calls read the file one at a time.
        synchronized(MISACommon::class.java) {
            try {
                // Only the first line of /proc/meminfo is returned; an IOException leaves null.
                memInfo = RandomAccessFile("/proc/meminfo", "r").use { it.readLine() }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return memInfo
    }

    /**
     * Back to home screen of device
     * @param context
     */
    /**
     * Starts the app again from its launch screen, on a new task that replaces the current one.
     */
    @JvmStatic
    fun restartApp(context: Context) {
        try {
            // Without a launch intent for this package the method returns and does nothing.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            logException(e)
        }
    }

    fun goToHomeScreen(context: Context) {
        try {
            val startMain = Intent()
            startMain.action = Intent.ACTION_MAIN
            startMain.addCategory(Intent.CATEGORY_HOME)
            // The app is not finished; the launcher simply comes to the front.
            context.startActivity(startMain)
        } catch (e: Exception) {
            logException(e)
        }
    }
}
