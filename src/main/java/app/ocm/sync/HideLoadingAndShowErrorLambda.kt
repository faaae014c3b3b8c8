/*
 * Switches to the main dispatcher, hides the view's loading indicator and shows the generic error
 * toast; an exception from either view call is logged instead of rethrown.
 */
package app.ocm.sync

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R

/**
 * HideLoading + showToast when processing the order fails
 */
internal class HideLoadingAndShowErrorLambda(private val view: MvpView) {
    suspend fun invokeSuspend() {
        // Both view calls run on the main dispatcher, whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            try {
                view.hideLoading()
                view.showToast(ResourceUtils.getString(R.string.common_msg_error))
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }
}
