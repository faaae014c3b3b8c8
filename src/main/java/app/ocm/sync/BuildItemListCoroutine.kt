package app.ocm.sync

import app.database.dl.OrderDal
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Returns the stored order with the given id, or null.
 */
class BuildItemListCoroutine(
        private val orderId: String,
        private val scope: CoroutineScope
) {
    /**
     * Runs on the caller's thread.
     */
    fun run(): SAOrder? {
        return OrderDal.getOrderById(orderId)
    }
}
