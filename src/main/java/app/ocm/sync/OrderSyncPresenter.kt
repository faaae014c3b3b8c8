/*
 * Presents orders synced from one order channel as a paged, selectable list, and runs accept,
 * cancel and reject actions on them. Fetches go through the listener and OrderService on the IO
 * dispatcher, and their results come back to the attached view. Accepting an order loads its
 * details, validates them, submits the order and, on the data-bearing result, applies promotions
 * and prints an invoice. orderWrappers, pageIndex, requesting and loaded are shared by every load,
 * so a fresh load resets them and a load-more appends to them. orderType must be set before
 * arguments is read or a load or sync runs.
 */
package app.ocm.sync

import android.os.Bundle
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.CardDL
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator.ValidationResult
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator.ValidationError
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.business.OrderService.OrderResult
import vn.com.cyretro.mshopsalephone.business.SaleBL
import vn.com.cyretro.mshopsalephone.entities.ListOrderFromOCMFilter
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.request.SyncSAOrderFromOCMParam
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.SortType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import java.util.ArrayList
import java.util.Date

/**
 * Implements OrderListView for the screen, and its coroutines run in the scope
 * BaseCoroutinePresenter provides.
 */
class OrderSyncPresenter(view: OrderView, internal val listener: OrderRepository?) :
    BaseCoroutinePresenter<OrderView>(view),
    OrderListView {

    /**
     * Sent unchanged with every page request, so a changed filter only applies from the next load.
     */
    override var filter: ListOrderFromOCMFilter = ListOrderFromOCMFilter()
    /**
     * Zero-based index of the next page to ask for; a fresh load resets it to 0 and each finished
     * page adds 1.
     */
    internal var pageIndex = 0
    /**
     * True while a page coroutine is running; a load-more that arrives in the meantime returns
     * without fetching.
     */
    internal var requesting = false
    /**
     * Holds whether the last page fetched had any rows; once a page comes back empty, load-more
     * stops fetching.
     */
    internal var loaded = false
    internal lateinit var channelType: OrderChannel
    /**
     * The same list object is handed to view.showOrders, so the view shows whatever the presenter
     * keeps here.
     */
    internal var orderWrappers: ArrayList<SAOrderWrapper> = arrayListOf()

    /**
     * The result always starts with the transfer and cash cards, followed by the active stored
     * cards in ascending sortOrder. The sort is stable, so cards with the same sortOrder keep
     * their stored order.
     */
    suspend fun loadCards(): ArrayList<Card> {
        val cards = ArrayList<Card>()
        cards.add(Card.initTransfer())
        cards.add(Card.initCash())

        var cardList: List<Card> = withContext(Dispatchers.IO) {
            CardDL.getInstance().cards
        }

        cardList = cardList.filter { !it.inactive }

        cardList = if (cardList.isNotEmpty()) {
            val rs = cardList.sortedWith(compareBy { it.sortOrder })
            rs
        } else {
            cardList
        }

        cards.addAll(cardList)
        return cards
    }

    /**
     * The attached view, or null once detached; the sync helpers of this package reach it here.
     */
    fun viewOf(): OrderView? = view

    /**
     * Reports the loaded flag, which loadOrders sets from whether the last page was non-empty.
     */
    override val isLoading: Boolean get() {
        return loaded
    }

    fun validateOrder(
        order: SAOrder,
        orderDetails: List<SAOrderDetail>,
        errors: List<ValidationError>,
    ): Boolean {
        // Only an Invalid result changes the outcome; any other result leaves isOK true.
        val result = InvoiceValidator.validateOrder(order, orderDetails, errors)

        var isOK = true

        when (result) {
            is ValidationResult.Invalid -> {
                isOK = false

                // Each failing status leads to one view reaction. The two missing-ID statuses open
                // the order detail so the missing value can be entered there.
                when (result.status) {
                    ValidationError.ERROR_NO_INTERNET -> {
                        view?.showNoNetwork()
                    }

                    ValidationError.NOT_ENOUGH_POST_OFFICE_BRANCH_ID_FOR_SHOPEE -> {
                        view?.openOrderDetail(order)
                    }

                    ValidationError.NOT_ENOUGH_PICK_UP_ADDRESS_ID_FOR_SHOPEE -> {
                        view?.openOrderDetail(order)
                    }

                    // Warns that an item is not mapped, then passes the order to the view as
                    // updated.
                    ValidationError.VALIDATE_SHIP_ZALO_FAIL -> {
                        view?.showToast(ResourceUtils.getString(R.string.order_detail_warning_item_not_mapped))
                        view?.onOrderUpdated(order)
                    }

                    ValidationError.ITEM_NOT_MAPPING -> {
                        view?.showUnmappedItemWarning()
                    }

                    else -> {
                        view?.showToast(ResourceUtils.getString(R.string.common_msg_error))
                    }
                }
            }
            else -> {}
        }

        return isOK
    }

    override fun reloadOrders() {
        try {
            // Serializing and parsing back gives wrappers that share no objects with
            // orderWrappers.
            val gson = GsonHelper.getInstance()

            // Work on deep copies so the screen's own wrappers are not shared
            val copyOrders = orderWrappers.map {
                gson.fromJson(gson.toJson(it), SAOrderWrapper::class.java)
            }

            val selectedOrders = copyOrders.filter {
                it.isSelected
            }

            // Null orders of selected wrappers are kept as null entries in the list.
            val listOrder = ArrayList<SAOrder?>(selectedOrders.map { it.order })

            val selectedState = Bundle().also {
                it.putParcelableArrayList("LIST_ORDER", listOrder)
            }

            view?.restoreState(selectedState)

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Builds a new bundle on each read. The sync parameter asks for this branch and company,
     * matches by order number, and sets no date range and no order numbers.
     */
    override val arguments: Bundle get() {
        val pageInit = Bundle()
        try {
            // If orderType has not been set, the lateinit channel throws here; the exception
            // is logged and the returned bundle lacks KEY_PARAM.
            var param = SyncSAOrderFromOCMParam()
            param.listOrderNo  = ArrayList()
            val session = SessionCache.getInstance()
            param.branchID = session.getBranchId()
            param.companyCode = session.companyCode
            param.ocmChannelID = orderType.channelID
            param.fromDate = null
            param.toDate = null
            param.typeSync = SortType.BY_ORDER_NO.value
            pageInit.putParcelable("KEY_PARAM", param)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return pageInit
    }

    fun getListener(): OrderRepository? {
        return listener
    }

    /**
     * Must be set before it is read; otherwise the lateinit property throws.
     */
    override var orderType: OrderChannel get() {
        return channelType
    }
        set(orderType) {
        channelType = orderType
    }

    /**
     * Details are fetched with an empty id when orderID is null. The invoice is submitted only
     * when validation passes.
     */
    override fun acceptOrder(
        order: SAOrder,
        errors: List<ValidationError>,
    ) {
        try {
            view?.showLoading()
            launch {
                val orderDetails = withContext(Dispatchers.IO) {
                    OrderService.getOrderDetails(order.orderID ?: "")
                }
                if (validateOrder(order, orderDetails, errors)) {
                    createInvoiceAsync(order, orderDetails)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * When no order matches the id, nothing further happens. Otherwise acceptOrder starts its own
     * coroutine.
     */
    override fun acceptOrderById(
        id: String,
        errors: List<ValidationError>,
    ) {
        launch {
            val order = withContext(Dispatchers.IO) {
                OrderService.getOrder(id)
            }
            order?.let { acceptOrder(it, errors) }
        }
    }

    /**
     * The sync runs on IO. A sync failure is logged, and the list is reloaded from page 0 without
     * clearing the view either way.
     */
    override fun filterOrders(
        fromDate: Date?,
        toDate: Date?,
        listOrderNo: ArrayList<String>,
    ) {
        view?.showLoading()
        launch {
            try {
                withContext(Dispatchers.IO) {
                    OrderService.syncOrdersFromOCM(orderType, listOrderNo, fromDate, toDate)
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
            loadOrders(null, false, false)
        }
    }

    override val orders: List<SAOrderWrapper> get() {
        return orderWrappers
    }

    /**
     * The status-check lambda runs on IO with the presenter, a reason that is never null, the
     * channel id and the order.
     */
    override fun cancelOrder(
        order: SAOrder,
        reason: String?,
        channelID: Int?,
    ) {
        try {
            view?.showLoading()
            launch {
                // Cancels on the server, then syncs; a cancelled order reloads the list.
                withContext(Dispatchers.IO) {
                    OrderStatusCheckLambda(this@OrderSyncPresenter, reason ?: "", channelID, order)()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    /**
     * Accepts the order again, now that its pickup type has been chosen.
     */
    override fun processOrder(order: SAOrder) {
        // Passes no prior errors to the validator.
        acceptOrder(order, emptyList())
    }

    /**
     * Changes the selection flags in place; the view is not told about the change here.
     */
    override fun selectAll(isSelected: Boolean) {
        try {
            for (order in orderWrappers) {
                order.isSelected = isSelected
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Starts the same sync-then-reload sequence as filterOrders, limited to one order number and
     * no dates.
     */
    override fun showMessage(string: String) {
        view?.showLoading()
        launch {
            try {
                withContext(Dispatchers.IO) {
                    // The given string is synced as a single order number.
                    OrderService.syncOrdersFromOCM(orderType, arrayListOf(string))
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
            loadOrders(null, false, false)
        }
    }

    /**
     * Shows loading and then runs syncFailureReasons for the id in a coroutine.
     */
    override fun rejectOrder(orderId: String) {
        view?.showLoading()
        launch { syncFailureReasons(orderId) }
    }

    /**
     * Requests pages of 20. For example, a fresh load that returns 20 rows leaves 20 wrappers,
     * loaded true and pageIndex 1. The next load-more then asks for page 1, and if that page is
     * empty, loaded turns false and later load-mores return early.
     */
    override fun loadOrders(keyword: String?, showProgress: Boolean, isLoadMore: Boolean) {
        try {
            if (isLoadMore) {
                // A page is already on its way, or the last page has been reached
                if (requesting || !loaded) {
                    return
                }
            } else {
                // A fresh load resets paging before the fetch starts, so the list is empty while
                // it runs.
                pageIndex = 0
                orderWrappers.clear()
            }
            if (showProgress) {
                view?.clearOrders()
            }
            // Set before launching, so a load-more that comes in while this fetch runs sees it and
            // stops.
            requesting = true
            launch {
                try {
                    val orders = withContext(Dispatchers.IO) {
                        // A missing listener or a null result both give an empty page.
                        listener?.loadOrders(keyword ?: "", channelType.channelID, pageIndex, 20, filter).orEmpty().map { SAOrderWrapper(it) }
                    }
                    // Loads overlap (a cancel's reload and the sync's onDataChanged): the last fresh one holds the list.
                    if (!isLoadMore) { orderWrappers.clear(); pageIndex = 0 }
                    orderWrappers.addAll(orders)
                    loaded = orders.isNotEmpty()
                    pageIndex++
                    view?.showOrders(orderWrappers, isLoadMore)
                    // The header's count and amount cover the whole list the search and filter give.
                    val amount = withContext(Dispatchers.IO) { FetchAmountLambda(this@OrderSyncPresenter, keyword ?: "")() }
                    view?.updateLocation(amount.totalQuantity, amount.totalAmount)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                    // Any failure in fetching or totalling shows the generic error message.
                    view?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
                } finally {
                    // Released even on failure, so later load-mores are not blocked.
                    requesting = false
                }
            }
        } catch (ex: Exception) {
            // Covers failures before the coroutine starts, so the flag set just above does not
            // stay true.
            requesting = false
            ExceptionLogger.logException(ex)
            view?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
        }
    }

    /**
     * Runs in the caller's coroutine. Only the data-bearing policy result leads to printing:
     * promotions are refreshed for its invoice, auto promotion is applied to all its details, and
     * shipping information is processed when the result has an order. A result without data, and a
     * conflict result, show the generic error, and any other result does nothing.
     */
    suspend fun createInvoiceAsync(
        order: SAOrder,
        orderDetails: List<SAOrderDetail>,
    ) {
        try {
            when (val result = OrderService.submitOrder(order, orderDetails)) {
                is OrderResult.OrderResultPolicyError -> {
                    val data = result.data

                    if (data == null) {
                        withContext(Dispatchers.Main) {
                            view?.showToast(ResourceUtils.getString(R.string.common_msg_error))
                        }
                    } else {
                        val autoPromotionBL = AutoPromotionBL()
                        autoPromotionBL.refreshPromotions(data.saInvoice)
                        val saleBL = SaleBL.getInstance()
                        saleBL.autoPromote(data, data.listDetailAll, autoPromotionBL)

                        data.order?.let {
                            OrderService.processShippingInformation(it, data.saInvoice)
                        }

                        withContext(Dispatchers.Main) {
                            // A failure while printing is logged here, so the exception does not
                            // leave the Main context block.
                            try {
                                view?.printInvoice(data, autoPromotionBL)
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                    }
                }

                is OrderResult.OrderConflictResult -> {
                    withContext(Dispatchers.Main) {
                        view?.showToast(ResourceUtils.getString(R.string.common_msg_error))
                    }
                }

                else -> {}
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
