/*
 * Declares one lookup that returns stored orders matching a search key, order id, transaction id,
 * type and filter.
 */
package app.ocm.sync

import vn.com.cyretro.mshopsalephone.entities.ListOrderFromOCMFilter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

interface OrderRepository {
    fun loadOrders(
        searchKey: String,
        orderId: String,
        orderTransId: Int,
        type: Int,
        filter: ListOrderFromOCMFilter
    ): List<SAOrder>
}
