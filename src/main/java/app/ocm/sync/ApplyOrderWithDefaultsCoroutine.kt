package app.ocm.sync

import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Shows the reject dialog for the order on the view.
 *
 * Failures are only logged.
 */
class ApplyOrderWithDefaultsCoroutine(
        private val presenter: OrderSyncPresenter,
        private val item: SAOrder,
        private val items: ArrayList<Card>,
        private val scope: CoroutineScope
) {
    fun run() {
        try {
            // The safe call means getDefaultRejectReasons() runs only when viewOf() is non-null; its
            // failures are logged like the dialog's.
            presenter.viewOf()?.showRejectDialog(item, OrderService.getDefaultRejectReasons(), items)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
