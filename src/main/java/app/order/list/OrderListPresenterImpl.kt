/*
 * Drives a paged order list: loadOrders fetches 20 orders at a time from the data source on the IO
 * dispatcher, then updates the view on the main dispatcher. Shared state holds the filter (date
 * range and order type), how many orders are loaded, whether another page may exist, and a loading
 * flag that drops overlapping requests. A fresh load restarts at offset zero, while a load-more
 * continues from loadedCount and runs only after a full page.
 */
package app.order.list

import app.base.mvp.BaseCoroutinePresenter
import app.util.DateRange
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus2
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

class OrderListPresenterImpl(view: OrderListView, private val dataSource: OrderDataSource) : BaseCoroutinePresenter<OrderListView>(view), OrderListPresenter {
    /**
     * Starts as today's range; setDateRange replaces it and the next loadOrders reads it.
     */
    private var dateRange: DateRange = EtimeType.TODAY.fromDateAndToDate
    private var orderType: OrderStatus2 = OrderStatus2.ALL
    /**
     * Offset for the next page: reset on a fresh load and increased by each page's size.
     */
    private var loadedCount = 0
    /**
     * True only when the last page returned at least 20 rows; a page of 13 rows means the end was
     * reached.
     */
    private var hasMore = false
    /**
     * Set before launching and cleared when a result or an error is handled.
     */
    private var loading = false

    override fun getOrderType(): OrderStatus2 {
        return orderType
    }

    override fun setDateRange(dateRange: DateRange) {
        try {
            this.dateRange = dateRange
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setOrderType(orderType: OrderStatus2) {
        try {
            this.orderType = orderType
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getDateRange(): DateRange {
        return dateRange
    }

    override fun setEtimeType(type: EtimeType) {}

    override fun loadOrders(query: String, isSilent: Boolean, isLoadMore: Boolean) {
        try {
            // A call made while a fetch is running is dropped, not queued.
            if (loading) return
            if (isLoadMore) {
                if (!hasMore) return
            } else {
                loadedCount = 0
                if (!isSilent) {
                    view?.showLoading()
                }
            }
            loading = true
            launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    // loadedCount is read when the coroutine runs; after two full pages it is 40,
                    // so the third page starts at offset 40.
                    dataSource.fetchOrders(query, SalesSource.MOBILE, 20, loadedCount, dateRange.fromDate, dateRange.toDate, orderType)
                }
                val orders = result.first
                val amount = result.second
                // Only an unfiltered load posts the quantity, truncated to Int, so a search count
                // does not replace it.
                if (query.isEmpty()) {
                    NotificationSync.instance.postOrderTotalQuantity(amount.totalQuantity.toInt())
                }
                view?.let {
                    withContext(Dispatchers.Main) {
                        try {
                            // State changes on the main dispatcher together with the view, so a
                            // page of 20 sets hasMore and a page of 19 clears it.
                            loading = false
                            it.hideLoading()
                            loadedCount += orders.size
                            hasMore = orders.size >= 20
                            it.showOrders(orders, isLoadMore)
                            it.showTotals(amount.totalAmount, amount.totalQuantity)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            } catch (e: Exception) {
                // loadedCount and hasMore are left as they were, so a failed load-more can be
                // retried at the same offset.
                loading = false
                ExceptionLogger.logException(e)
                view?.let {
                    withContext(Dispatchers.Main) {
                        try {
                            it.showError(ResourceUtils.getString2(R.string.common_msg_error))
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
            }
        } catch (e: Exception) {
            // Handles failures raised before or while launching, showing the error directly on the
            // calling thread.
            loading = false
            ExceptionLogger.logException(e)
            view?.showError(ResourceUtils.getString2(R.string.common_msg_error))
        }
    }

    override fun hasMore(): Boolean {
        return hasMore
    }
}
