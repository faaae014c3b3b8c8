/*
 * Drives the screen that lists orders from the website source: it loads them in pages of 20,
 * rejects or submits a single order, and sends the results to an OrderActionView.
 * updateOrderStatus builds the shared orders list from callback pages, tracking the offset and
 * whether another page may exist. showDateRange rejects an order and reports the outcome only
 * after a full sync completes. showError checks the order's item mapping with checkOrderMapping
 * before submitting it, and may open promotions. Work runs in coroutines from the base presenter,
 * and each view call is made on the main dispatcher and guarded by its own try/catch.
 */
package app.enummap.itemmapping

import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import sync.model.DataType
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.business.SaleBL
import vn.com.cyretro.mshopsalephone.entities.ListOrderFromWebsiteFilter
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

/**
 * Acts as the list-side contract (OrderListView) for the screen, while callback supplies the order
 * pages and totals that updateOrderStatus reads.
 */
class WebsiteOrderPresenter(view: OrderActionView, val callback: OrderDataSource) :
    BaseCoroutinePresenter<OrderActionView>(view), OrderListView {

    /**
     * Offset for the next page: the number of orders already added since the last fresh load.
     */
    private var loadedCount: Int = 0
    /**
     * True when the last page came back full (20 rows), so a "more" request may find further
     * orders.
     */
    private var hasMore: Boolean = false
    /**
     * Set while a page load is running, so "more" requests are ignored until it finishes.
     */
    private var loading: Boolean = false

    /**
     * Passed to both the page fetch and the totals fetch; its timeType also decides whether the
     * total quantity is posted to notifications.
     */
    override val filter = ListOrderFromWebsiteFilter()
    /**
     * Holds every page loaded since the last fresh load, each order wrapped in an SAOrderWrapper.
     */
    private val orders: ArrayList<SAOrderWrapper> = arrayListOf()

    /**
     * Returns the backing list itself, so callers see later additions and clears.
     */
    override fun getOrderWrappers(): List<SAOrderWrapper> = orders

    /**
     * Rejects the order with the given reason code, despite the method's name; the view keeps its
     * loading state until the sync callback runs.
     */
    override fun showDateRange(code: String, orderId: String) {
        try {
            view?.showLoading()
            launch {
                try {
                    // An unknown id does not stop the reject: a blank SAOrder is passed as
                    // setupOrder.
                    val order = OrderService.getOrder(orderId) ?: SAOrder()
                    val result = OrderService.rejectOrder(code, setupOrder = order)
                    // A policy error triggers the order notification handling for this id before
                    // the sync starts.
                    if (result is OrderService.OrderResult.OrderResultPolicyError) {
                        NotificationSync.instance.processOrderNotification(
                            orderId,
                            SalesSource.WEBSITE
                        )
                    }
                    // Runs a full sync tagged "MOBILE_REJECT"; the reject result is shown to the
                    // user only inside its callbacks, so feedback waits for the sync.
                    SyncController.getInstance().startSynchronize(DataType.ALL, SyncCallbackHolder(
                        "MOBILE_REJECT",
                        {
                            view?.hideLoading()
                            // Policy error hides the totals, a plain error shows the generic
                            // message, a conflict shows a status-specific message, and any other
                            // result only hides loading.
                            when (result) {
                                is OrderService.OrderResult.OrderResultPolicyError -> view?.hideTotals()
                                is OrderService.OrderResult.OrderErrorResult -> view?.showToast(
                                    ResourceUtils.getString2(
                                        R.string.common_msg_error
                                    )
                                )

                                is OrderService.OrderResult.OrderConflictResult -> {
                                    view?.showToast(ResourceUtils.getString2(
                                        when (result.status) {
                                            OrderStatus3.ORDER_EXECUTED.value -> R.string.order_msg_conflict_receipt
                                            OrderStatus3.ORDER_REJECT.value -> R.string.order_msg_conflict_reject
                                            OrderStatus3.ORDER_CANCELED.value -> R.string.order_msg_conflict_cancel
                                            else -> R.string.common_msg_error
                                        }
                                    ))
                                }
                                else -> Unit
                            }
                        },
                        {
                            // The second callback ignores the reject result and always shows the
                            // generic error.
                            view?.hideLoading()
                            view?.showToast(ResourceUtils.getString2(R.string.common_msg_error))

                        }
                    ))
                } catch (e: Exception) {
                    // Any exception from fetching, rejecting or starting the sync lands here; the
                    // view is updated on the main dispatcher, and the error is logged whether or
                    // not a view is attached.
                    view?.let { v ->
                        withContext(Dispatchers.Main) {
                            try {
                                v.hideLoading()
                                v.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                    }
                    ExceptionLogger.logException(e)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Submits the order, despite the method's name: load it, validate its items, submit it, then
     * act on the result.
     */
    override fun showError(orderId: String) {
        try {
            view?.showLoading()
            launch {
                try {
                    // A missing order ends the coroutine after only hiding loading, with no
                    // message.
                    val order = OrderService.getOrder(orderId) ?: run {
                        withContext(Dispatchers.Main) {
                            try {
                                view?.hideLoading()
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                        return@launch
                    }
                    val items = OrderService.getOrderDetails(orderId)
                    // When validation fails, checkOrderMapping has already shown its own warning;
                    // the submit is skipped, but loading is still hidden at the end.
                    if (checkOrderMapping(order, items)) {
                        val result = OrderService.submitOrder(order, items)
                        // A policy error with data means promotions must be chosen: promotions are
                        // refreshed for the returned invoice, auto-applied to all its detail
                        // lines, and then shown to the user.
                        if (result is OrderService.OrderResult.OrderResultPolicyError) {
                            val error = result.data
                            if (error != null) {
                                val autoPromotionP = AutoPromotionBL()
                                autoPromotionP.refreshPromotions(error.saInvoice)
                                SaleBL.getInstance().autoPromote(
                                    error!!,
                                    error.listDetailAll,
                                    autoPromotionP
                                )
                                withContext(Dispatchers.Main) {
                                    try {
                                        view?.showPromotions(error, autoPromotionP)
                                    } catch (ex: Exception) {
                                        ExceptionLogger.logException(ex)
                                    }
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    try {
                                        view?.showToast(
                                            AppResourceManager.getInstance().getString(R.string.common_msg_error),
                                            MessageType.ERROR
                                        )
                                    } catch (ex: Exception) {
                                        ExceptionLogger.logException(ex)
                                    }
                                }
                            }

                        } else if (result is OrderService.OrderResult.OrderConflictResult) {
                            withContext(Dispatchers.Main) {
                                try {
                                    view?.showToast(
                                        AppResourceManager.getInstance().getString(R.string.common_msg_error),
                                        MessageType.ERROR
                                    )
                                } catch (ex: Exception) {
                                    ExceptionLogger.logException(ex)
                                }
                            }
                        }
                    }
                    // Reached by every path that does not throw, including a failed validation and
                    // a successful submit.
                    withContext(Dispatchers.Main) {
                        try {
                            view?.hideLoading()
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                } catch (e: Exception) {
                    view?.let { v ->
                        withContext(Dispatchers.Main) {
                            try {
                                v.hideLoading()
                                v.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                    }
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A fresh load (more = false) restarts at offset 0 with an empty list; a "more" load appends
     * the next page.
     */
    override fun updateOrderStatus(search: String, longTask: Boolean, more: Boolean) {
        if (more) {
            // Skips overlapping "more" requests, and any request after a short page has already
            // marked the end.
            if (loading || !hasMore) return
        } else {
            loadedCount = 0
            orders.clear()
        }

        if (longTask) {
            // Only long tasks trigger the view's refresh indicator.
            view?.onRefresh2()
        }
        loading = true
        launch {
            try {
                val orders =
                    withContext(Dispatchers.IO) {
                        // Page request: offset loadedCount, size 20; e.g. after two full pages the
                        // offset is 40.
                        callback.fetchOrders(
                            search,
                            SalesSource.WEBSITE,
                            loadedCount,
                            20,
                            filter
                        )
                    }
                val amount =
                    withContext(Dispatchers.IO) {
                        // Totals cover every order that matches the search and filter, not just
                        // the loaded pages.
                        callback.fetchOrderAmount(
                            search,
                            SalesSource.WEBSITE,
                            filter
                        )
                    }
                // The total quantity is posted only for an unfiltered view (no search text and
                // time type ALL), so the notification count reflects all website orders.
                if (search.isEmpty() && filter.timeType == EtimeType.ALL) {
                    NotificationSync.instance.postOrderTotalQuantity(quantity = amount.totalQuantity.toInt())
                }
                // The local orders holds only this page and shadows the field, so the field needs
                // the qualified name.
                // Loads overlap (a reject's reload and the sync's onDataChanged): the last fresh one holds the list.
                if (!more) { this@WebsiteOrderPresenter.orders.clear(); this@WebsiteOrderPresenter.loadedCount = 0 }
                // New rows are appended after the clear above, so a fresh load shows only its own
                // page.
                this@WebsiteOrderPresenter.orders.addAll(orders.map { SAOrderWrapper(it) })
                view?.let { v ->
                    withContext(Dispatchers.Main) {
                        try {
                            this@WebsiteOrderPresenter.loading = false
                            v.onOrdersLoaded()
                            // E.g. a first page of 20 gives loadedCount 20 and hasMore true; a
                            // next page of 7 gives 27 and false, so later "more" calls return
                            // early.
                            this@WebsiteOrderPresenter.loadedCount += orders.size
                            this@WebsiteOrderPresenter.hasMore =
                                (orders.size >= 20)
                            // The whole accumulated list is passed along with the more flag, so
                            // the view can tell an append from a replacement.
                            v.showOrderList(this@WebsiteOrderPresenter.orders, more)
                            v.showTotals(amount.totalAmount, amount.totalQuantity)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            } catch (e: Exception) {
                // Clears the loading flag so a later request can run; hasMore and loadedCount keep
                // their previous values.
                loading = false
                ExceptionLogger.logException(e)
                view?.let { v ->
                    withContext(Dispatchers.Main) {
                        try {
                            v.onOrdersLoaded()
                            v.showMessage(ResourceUtils.getString2(R.string.common_msg_error))
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports hasMore (whether the last page was full), not the loading flag.
     */
    override fun isLoading(): Boolean = hasMore
    /**
     * Supplies the default reject reasons as the status names.
     */
    override fun getStatusNames(): List<String> = OrderService.getDefaultRejectReasons()

    /**
     * Validates the order and its detail lines, shows the matching warning on the main dispatcher,
     * and returns false if the order is invalid. It is a suspend function because of that
     * dispatcher switch. The results list goes to the validator unchanged and is empty by default.
     */
    suspend fun checkOrderMapping(
        order: SAOrder,
        items: List<SAOrderDetail>,
        results: List<InvoiceValidator.ValidationError> = emptyList()
    ): Boolean {
        val result = InvoiceValidator.validateOrder(order, items, results)
        if (result is InvoiceValidator.ValidationResult.Invalid) {
            withContext(Dispatchers.Main) {
                try {
                    when (result.status) {
                        // Unmapped items also open the order detail screen so the mapping can be
                        // done there.
                        InvoiceValidator.ValidationError.ITEM_NOT_MAPPING -> {
                            view?.showToast(
                                ResourceUtils.getString2(
                                    R.string.order_detail_warning_item_not_mapped
                                )
                            )
                            view?.showOrderDetail(order)
                        }

                        InvoiceValidator.ValidationError.PRICE_POLICY_NOT_VALID -> view?.showToast(
                            ResourceUtils.getString2(
                                R.string.msg_warning_cashier_can_not_apply_price_policy
                            )
                        )

                        else -> view?.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                    }
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            // False tells showError to skip the submit; any result other than Invalid counts as
            // valid.
            return false
        }
        return true
    }
}
