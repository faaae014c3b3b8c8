package app.order.list

import app.base.mvp.Presenter
import app.util.DateRange
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus2

interface OrderListPresenter : Presenter {
    fun getOrderType(): OrderStatus2
    fun setDateRange(dateRange: DateRange)
    fun setOrderType(orderType: OrderStatus2)
    fun getDateRange(): DateRange
    fun setEtimeType(type: EtimeType)
    /**
     * isLoadMore appends the next page at the current offset; otherwise loading restarts from
     * offset zero. isRefresh skips the loading indicator.
     */
    fun loadOrders(query: String, isRefresh: Boolean = false, isLoadMore: Boolean = false)
    /** Whether more pages are available. */
    fun hasMore(): Boolean
}
