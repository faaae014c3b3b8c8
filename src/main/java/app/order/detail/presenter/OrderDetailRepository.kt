/*
 * Suspending data access for order details: one call returns the order paired with its detail
 * rows, the other returns its invoice or null.
 */
package app.order.detail.presenter

import kotlin.Pair
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper

interface OrderDetailRepository {
    suspend fun loadOrderDetails(orderId: String): Pair<SAOrder, List<SAOrderDetailWrapper>>
    suspend fun loadInvoice(orderId: String): SAInvoice?
}
