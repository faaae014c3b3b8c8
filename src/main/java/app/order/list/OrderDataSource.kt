package app.order.list

import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.GetOrderAmount
import vn.com.cyretro.mshopsalephone.enums.OrderStatus2
import vn.com.cyretro.mshopsalephone.enums.SalesSource

/**
 * Abstraction over the order data source.
 */
interface OrderDataSource {
    /** Fetch a page of orders plus the order's amount totals. */
    suspend fun fetchOrders(
        query: String,
        source: SalesSource,
        pageSize: Int,
        pageOffset: Int,
        fromDate: Date?,
        toDate: Date?,
        orderType: OrderStatus2
    ): Pair<List<SAOrder>, GetOrderAmount>
}
