/*
 * Suspending source of order data, selected by a search key, a sales source and a website-order
 * filter; one call returns a page of orders, the other an amount summary.
 */
package app.enummap.itemmapping

import vn.com.cyretro.mshopsalephone.entities.ListOrderFromWebsiteFilter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.GetOrderAmount
import vn.com.cyretro.mshopsalephone.enums.SalesSource

interface OrderDataSource {
	suspend fun fetchOrders(key: String, source: SalesSource, pageIndex: Int, pageSize: Int, filter: ListOrderFromWebsiteFilter): List<SAOrder>
	suspend fun fetchOrderAmount(key: String, source: SalesSource, filter: ListOrderFromWebsiteFilter): GetOrderAmount
}
