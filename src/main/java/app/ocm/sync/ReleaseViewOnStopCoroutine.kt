package app.ocm.sync

import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Hides the loading state on the view.
 *
 * Failures are only logged.
 */
class ReleaseViewOnStopCoroutine(
        private val presenter: OrderSyncPresenter,
        private val scope: CoroutineScope
) {
    fun run() {
        try {
            // A null viewOf() leaves nothing to hide; an Exception here is logged, not rethrown.
            presenter.viewOf()?.hideLoading()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
