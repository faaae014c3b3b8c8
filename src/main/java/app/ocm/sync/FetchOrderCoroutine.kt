package app.ocm.sync

import app.database.dl.OrderDal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Loads an order on the IO dispatcher and, when one is found, hands it to the
 * presenter on the main dispatcher.
 */
class FetchOrderCoroutine(
        internal val presenter: OrderSyncPresenter,
        private val key: String,
        internal val orders: MutableList<InvoiceValidator.ValidationError>,
        private val scope: CoroutineScope
) {
    suspend fun run() {
        // The database read stays on the IO dispatcher; only the presenter call below switches to
        // Main.
        val reloaded: SAOrder? = withContext(Dispatchers.IO) {
            OrderDal.getOrderById(key)
        }
        // When no order matches the key, the presenter is never called.
        if (reloaded != null) {
            withContext(Dispatchers.Main) {
                presenter.acceptOrder(reloaded, orders)
            }
        }
    }
}
