/*
 * Marks the session cache as logged out, and logs any exception instead of throwing it.
 */
package vn.com.cyretro.mshopsalephone.view.main

import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

fun MainPresenterImpl.resetSyncFlagCoroutine() {
    try {
        SessionCache.isLoggedIn = false
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
