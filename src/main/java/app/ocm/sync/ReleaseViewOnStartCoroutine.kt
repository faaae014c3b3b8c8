package app.ocm.sync

import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Hides the loading state on the view.
 *
 * Failures are only logged.
 */
class ReleaseViewOnStartCoroutine(
        private val presenter: OrderSyncPresenter,
        private val scope: CoroutineScope
) {
    fun run() {
        try {
            // Nothing is hidden when viewOf() returns null, and no exception is raised then.
            presenter.viewOf()?.hideLoading()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
