/*
 * Hides the loading state on the presenter's view, doing nothing when the presenter currently has
 * no view.
 */
package app.ocm.sync

import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Same cleanup as [ReleaseViewOnStartCoroutine].
 *
 * Failures are only logged.
 */
class ReleaseViewOnFinishCoroutine(
        private val presenter: OrderSyncPresenter,
        private val scope: CoroutineScope
) {
    fun run() {
        try {
            // viewOf() may return null, and the safe call then skips hideLoading() without
            // throwing.
            presenter.viewOf()?.hideLoading()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
