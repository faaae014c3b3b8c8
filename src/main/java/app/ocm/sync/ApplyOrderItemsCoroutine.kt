package app.ocm.sync

import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Passes the order and its list to the view's Shopee failure handler.
 *
 * Failures are only logged.
 */
class ApplyOrderItemsCoroutine(
        private val presenter: OrderSyncPresenter,
        private val item: SAOrder,
        private val items: MutableList<SAOrder>,
        private val scope: CoroutineScope
) {
    fun run() {
        try {
            // A null viewOf() skips the handler; an Exception from it is logged here and never
            // reaches the caller.
            presenter.viewOf()?.showShopeeFailure(item, items)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
