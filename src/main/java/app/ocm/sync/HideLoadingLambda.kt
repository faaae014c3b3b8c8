/*
 * Hides the view's loading indicator on the main dispatcher and shows no message; an exception
 * from the view is logged, not rethrown.
 */
package app.ocm.sync

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * HideLoading (no error message)
 */
internal class HideLoadingLambda(private val view: MvpView) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.Main) {
            try {
                view.hideLoading()
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }
}
