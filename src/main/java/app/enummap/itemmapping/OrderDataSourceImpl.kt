/*
 * Implements OrderDataSource by unpacking the filter's date range and status and passing them,
 * with the key and source, to OrderDal; both methods return the DAL result unchanged.
 */
package app.enummap.itemmapping

import app.database.dl.OrderDal
import vn.com.cyretro.mshopsalephone.entities.ListOrderFromWebsiteFilter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.GetOrderAmount
import vn.com.cyretro.mshopsalephone.enums.SalesSource

class OrderDataSourceImpl : OrderDataSource {

    override suspend fun fetchOrders(
        key: String,
        source: SalesSource,
        pageIndex: Int,
        pageSize: Int,
        filter: ListOrderFromWebsiteFilter
    ): List<SAOrder> {
        // pageIndex and pageSize pass through untouched, so their base and allowed range are
        // whatever OrderDal.getOrdersByKey expects.
        return OrderDal.getOrdersByKey(key, source, pageIndex, pageSize, filter.fromDateToDate.fromDate, filter.fromDateToDate.toDate, filter.status)
    }

    override suspend fun fetchOrderAmount(key: String, source: SalesSource, filter: ListOrderFromWebsiteFilter): GetOrderAmount {
        // Takes the same filter fields as fetchOrders but no paging arguments, so the result is
        // not tied to any one page.
        return OrderDal.getTotalWebOrderInfo(key, source, filter.fromDateToDate.fromDate, filter.fromDateToDate.toDate, filter.status)
    }

}
