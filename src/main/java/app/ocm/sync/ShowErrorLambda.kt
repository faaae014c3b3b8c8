/*
 * On the main dispatcher, gets the presenter's current view and, if there is one, hides loading
 * and shows the generic error toast; any exception is logged.
 */
package app.ocm.sync

import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R

/**
 * HideLoading + showToast order save error
 */
internal class ShowErrorLambda(private val presenter: OrderSyncPresenter) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.Main) {
            try {
                // When viewOf returns null, the safe calls skip both steps and nothing is shown.
                val view = presenter.viewOf()
                view?.hideLoading()
                view?.showToast(ResourceUtils.getString(R.string.common_msg_error))
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }
}
