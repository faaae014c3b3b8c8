package app.ocm.sync

import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.response.FailureReasonFromSendo

/**
 * Passes the order and its list to the view's Sendo failure handler.
 *
 * Failures are only logged.
 */
class ApplyOrderListCoroutine(
        private val presenter: OrderSyncPresenter,
        private val items: List<FailureReasonFromSendo>,
        private val item: SAOrder,
        private val scope: CoroutineScope
) {
    fun run() {
        try {
            // The constructor takes the list before the order, but this handler takes the order
            // first; keep both orders matched.
            presenter.viewOf()?.showSendoFailure(item, items)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
