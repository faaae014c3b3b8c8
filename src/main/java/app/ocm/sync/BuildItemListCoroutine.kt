package app.ocm.sync

import app.database.dl.OrderDal
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Returns the database result for the given orders.
 */
class BuildItemListCoroutine(
        private val items: MutableList<SAOrder>,
        private val scope: CoroutineScope
) {
    /**
     * Runs on the caller's thread; callers must cast the untyped result.
     */
    fun run(): Any {
        return OrderDal.getOrderById(items)
    }
}
