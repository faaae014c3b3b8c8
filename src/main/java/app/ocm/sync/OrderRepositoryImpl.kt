/*
 * Answers the repository lookup by handing its arguments to OrderDal.getOcmOrdersByKey in the same
 * order, with the filter unpacked into a date range and a status.
 */
package app.ocm.sync

import app.database.dl.OrderDal
import vn.com.cyretro.mshopsalephone.entities.ListOrderFromOCMFilter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

class OrderRepositoryImpl : OrderRepository {
    override fun loadOrders(
        searchKey: String,
        orderId: String,
        orderTransId: Int,
        type: Int,
        filter: ListOrderFromOCMFilter
    ): List<SAOrder> {
        // Only the filter's fromDateToDate bounds and its status reach OrderDal; no other part of
        // the filter is passed on.
        return OrderDal.getOcmOrdersByKey(
            searchKey,
            orderId,
            orderTransId,
            type,
            filter.fromDateToDate.fromDate,
            filter.fromDateToDate.toDate,
            filter.status
        )
    }
}
