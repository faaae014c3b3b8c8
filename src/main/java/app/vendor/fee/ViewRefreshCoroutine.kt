/*
 * Runs viewRefreshInnerCoroutine on the main dispatcher so the progress hide happens on the UI
 * thread; exceptions are logged.
 */
package app.vendor.fee

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ExceptionLogger

suspend fun viewRefreshCoroutine(presenter: ShipInfoPresenter) {
    try {
        withContext(Dispatchers.Main) {
            viewRefreshInnerCoroutine(presenter)
        }
    } catch (error: Exception) {
        ExceptionLogger.logException(error)
    }
}
