package app.ocm.sync

import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.response.FailureReasonFromLazada

/**
 * Passes the order and its list to the view's Lazada failure handler.
 *
 * Failures are only logged.
 */
class ApplyOrderItemsCoroutine(
        private val presenter: OrderSyncPresenter,
        private val item: SAOrder,
        private val items: List<FailureReasonFromLazada>,
        private val scope: CoroutineScope
) {
    fun run() {
        try {
            // A null viewOf() skips the handler; an Exception from it is logged here and never
            // reaches the caller.
            presenter.viewOf()?.showLazadaFailure(item, items)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
