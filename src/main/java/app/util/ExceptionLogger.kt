package app.util

import com.crashlytics.android.Crashlytics
import timber.log.Timber

object ExceptionLogger {
    @JvmStatic
    fun logException(exception: Exception?) {
        // Failures while logging are swallowed, so callers' catch blocks never throw again. A null
        // exception is ignored.
        try {
            if (exception != null) {
                exception.printStackTrace()
                Crashlytics.logException(exception)
                Timber.e(exception)
            }
        } catch (e: Exception) {
        }
    }

    /** Same as logException; the name some callers use. */
    @JvmStatic
    fun log(exception: Exception?) = logException(exception)

    /** Same as logException; the name some callers use. */
    @JvmStatic
    fun handleException(exception: Exception?) = logException(exception)
}
