/*
 * Hides the loading indicator and shows the common error message on the wrapped view. Any
 * exception is logged instead of rethrown.
 */
package app.delivery.invoice.detail

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.R

/**
 * Hides loading and shows the common error message.
 */
private class ShowErrorLambda(private val view: MvpView) {
    suspend fun invoke(scope: CoroutineScope) {
        try {
            // If the view is not an OrderListView, the cast throws and is only logged, so nothing
            // is shown.
            val currentView = view as OrderListView
            currentView.hideLoading5()
            currentView.showErrorMessage(ResourceUtils.getString2(R.string.common_msg_error))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
