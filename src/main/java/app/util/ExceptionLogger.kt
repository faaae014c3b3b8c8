package app.util

import com.crashlytics.android.Crashlytics

object ExceptionLogger {
    @JvmStatic
    fun logException(exception: Exception?) {
        // Failures while logging are swallowed, so callers' catch blocks never throw again. A null
        // exception is ignored.
        try {
            if (exception != null) {
                exception.printStackTrace()
                Crashlytics.logException(exception)
                g.a.a.b(exception)
            }
        } catch (e: Exception) {
        }
    }
}
