/*
 * Fetches one page of orders plus totals, using the remote order service when the role check
 * reports a regular user and the local order tables otherwise. Any Exception is logged and turned
 * into an empty list with a default GetOrderAmount, so callers get a result instead of a throw.
 */
package app.order.list

import app.database.dl.OrderDal
import app.util.ExceptionLogger
import java.util.Date
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.GetOrderAmount
import vn.com.cyretro.mshopsalephone.enums.OrderStatus2
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

/**
 * Order data source backed either by [OrderService] or by the local [OrderDal] database,
 * depending on the user's role.
 */
class OrderDataFetcher : OrderDataSource {
    override suspend fun fetchOrders(
        query: String,
        source: SalesSource,
        pageSize: Int,
        pageOffset: Int,
        fromDate: Date?,
        toDate: Date?,
        orderType: OrderStatus2
    ): Pair<List<SAOrder>, GetOrderAmount> {
        return try {
            // On this branch the source argument is not used, and totalQuantity is the count
            // returned as the pair's second element, converted to Double.
            if (RolePermissions.instance.isRegularUser()) {
                val res = OrderService.getOnlineOrders(query, pageSize, pageOffset, fromDate, toDate, orderType)
                // This path provides no amount total; -1 marks it as unknown.
                res.first to GetOrderAmount().apply {
                    totalQuantity = res.second.toDouble()
                    totalAmount = -1.0
                }
            } else {
                // Local database.
                val list = OrderDal.getOrdersByKey(query, source, pageOffset, pageSize)
                // Totals come from a query keyed only on the search text, so paging does not
                // change them.
                val amount = fetchAmount(query)
                list to amount
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            Pair(emptyList(), GetOrderAmount())
        }
    }

    suspend fun fetchAmount(query: String): GetOrderAmount {
        return OrderDal.getTotalOrderInfo(query)
    }
}
