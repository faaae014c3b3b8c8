/*
 * Shows a searchable, filterable and paged list of orders, acting as the view for
 * OrderListPresenterImpl. Each user input (debounced search text, the time and status spinners,
 * the date range picker, swipe-to-refresh and scrolling to the end) either sets a filter on the
 * presenter and then calls loadOrders, or calls loadOrders directly. The presenter answers through
 * showLoading, hideLoading, showOrders, showTotals and showError. itemList backs the adapter and
 * ends with the loadMoreItem row while the presenter reports more pages. initViews registers with
 * the sync observer and EventBus, and onDestroy undoes both; sync changes and order-completion
 * events reload the list.
 */
package app.order.list

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.navigation.NavigationFragment
import app.inventory.adapter.LoadingAdapter
import app.login.dialog.DateRangePicker
import app.order.adapter.OrderAdapter
import app.order.detail.presenter.OrderDetailFragment
import app.resources.AppResourceManager
import app.util.DateRange
import app.util.ExceptionLogger
import app.util.formatAmount
import app.util.formatTrimmed
import app.util.ResourceUtils
import app.util.UiHelper
import sync.observer.ObserverSyncHelper
import sync.observer.SyncObserver
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.DebouncedTextWatcher
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSLoadingView
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import vn.com.cyretro.mshopsalephone.entities.event.ProcessOrderDoneEvent
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus2
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

class OrderListFragment : NavigationFragment<OrderListPresenter>(), OrderListView,  SyncObserver {

    /**
     * One instance serves as the trailing "loading more" row, so showOrders can remove the same
     * object before appending a page and add it back at the end.
     */
    private val loadMoreItem = LoadingAdapter()
    /**
     * Backs the adapter; showOrders changes it only inside a RecyclerView post.
     */
    private val itemList = ItemList()
    private val adapter = MultiTypeAdapter(itemList)

    /** True when the in-toolbar search field is currently focused / visible. */
    private var searchShowing = false

    /**
     * Runs only after typing pauses and reloads with the current search text, without the refresh
     * or load-more flags; onDetach cancels any pending call.
     */
    private val searchTextWatcher = object : DebouncedTextWatcher() {
        override fun onTextDebounced(s: String) {
            presenter?.loadOrders(getSearchText())
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_list_order

    override fun createPresenter(): OrderListPresenter =
        OrderListPresenterImpl(this, OrderDataFetcher())

    override fun isBackAllowed(): Boolean = false

    override fun initListeners() {}

    override fun initViews() {
        // The setup steps run in order, and each needs the view; an exception stops the remaining
        // steps and is only logged.
        try {
            // Changes to these two tables reach onDataChanged, which reloads the list.
            ObserverSyncHelper.getInstance().register(this, arrayOf("SAOrder", "SAOrderDetail"))
            EventBus.getDefault().register(this)
            setupToolbar()
            setupFilters()
            setupRecyclerView()
            presenter?.loadOrders(getSearchText())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<MSToolBarView>(R.id.toolbar).apply {
            setTitle(if (RolePermissions.instance.isRegularUser()) ResourceUtils.getString2(R.string.side_menu_history) else ResourceUtils.getString2(R.string.side_menu_orders))
            // The flag is set only by newInstanceFromNotification; it turns the left icon into
            // back, otherwise the icon opens the slide menu when the activity implements
            // SlideMenuActionListener.
            val isFromNotification = arguments?.getBoolean("IS_FROM_NOTIFICATION", false) ?: false
            if (isFromNotification) {
                setLeftIcon(vn.com.cyretro.ismaclibrary.R.drawable.ic_back)
                setLeftIconClickListener { handleBack() }
            } else {
                setLeftIconClickListener {
                    (activity as? SlideMenuActionListener)?.onAction()
                }
            }
            findViewById<EditText>(R.id.edContent).apply {
                imeOptions = EditorInfo.IME_ACTION_DONE
            }
            findViewById<LinearLayout>(R.id.llSearch).apply {
                visibility = View.GONE
            }
            // Returning true for every action marks each one as handled; only DONE hides the
            // keyboard.
            findViewById<EditText>(R.id.edContent).setOnEditorActionListener { textView, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                }
                true
            }
            findViewById<MSEditText>(R.id.etSearch).apply {
                setInputType(InputType.TYPE_CLASS_TEXT)
                addTextWatcher(searchTextWatcher)
            }
            // btnRight works as a cancel button: hideSearch clears the field first, so the reload
            // that follows uses an empty search text.
            findViewById<TextView>(R.id.btnRight).setOnClickListener {
                try {
                    hideSearch()
                    presenter?.loadOrders(getSearchText())
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            setRightIconClickListener {
                this@OrderListFragment.showSearch()
            }
        }
    }

    private fun showSearch() {
        try {
            requireView().findViewById<MSToolBarView>(R.id.toolbar).apply {
                showSearch()
                findViewById<TextView>(R.id.btnRight).visibility = View.VISIBLE
                // showOrders reads this flag to choose between the "no invoice" and "no data"
                // empty messages.
                searchShowing = true
                showKeyboard(findViewById<MSEditText>(R.id.etSearch).getEditText())
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun hideSearch() {
        try {
            hideKeyboard()
            requireView().findViewById<MSToolBarView>(R.id.toolbar).apply {
                findViewById<MSEditText>(R.id.etSearch).clearText()
                findViewById<MSEditText>(R.id.etSearch).clearFocus()
                showTitle()
                findViewById<TextView>(R.id.btnRight).visibility = View.GONE
            }
            searchShowing = false
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun showKeyboard(et: EditText) {
        try {
            context?.let { KeyboardUtils.helper.showKeyboard(it,et) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Falls back to "" when the view or field is missing, so callers always pass a non-null query.
     */
    private fun getSearchText(): String =
        view?.findViewById<MSToolBarView>(R.id.toolbar)
            ?.findViewById<MSEditText>(R.id.etSearch)?.getText() ?: ""

    private fun setupFilters() {
        setupTimeSpinner()
        setupPaymentStatusSpinner()
        // The spinners are set up for every role, but the filter row is shown only to regular
        // users.
        requireView().findViewById<LinearLayout>(R.id.llSpnFilter).visibility =  if(RolePermissions.instance.isRegularUser()) View.VISIBLE else View.GONE
    }

    private fun setupTimeSpinner() {
        try {
            val items = listOf(
                EtimeType.TODAY, EtimeType.YESTERDAY,EtimeType.BEFORE_YESTERDAY,EtimeType.THIS_WEEK , EtimeType.OTHER)
        requireView().findViewById<MaterialSpinner>(R.id.spnTimeType).apply {
                setItemDataSource(TimeTypeSource())
                setItems(items)
                // A null selection falls back to ALL, and the type is stored before branching.
                // OTHER opens the picker and changes no range until the user picks one; any other
                // type applies its own fromDateAndToDate and reloads with refresh.
                setOnItemSelectedListener { spinner, i, l, item ->
                    val itemSelect = item as EtimeType? ?: EtimeType.ALL
                    presenter?.setEtimeType(itemSelect)
                    if(item == EtimeType.OTHER){
                        showDateRangePicker()
                    } else {
                        requireView().findViewById<MaterialSpinner>(R.id.spnTimeType).setText(itemSelect.title)
                        filterByDateRange(itemSelect.fromDateAndToDate)
                    }
                }
                // Starts on TODAY, the first entry of items.
                setSelectedIndex(0)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupPaymentStatusSpinner() {
        try {
            val items = listOf(OrderStatus2.ALL,OrderStatus2.SENT,OrderStatus2.EXECUTED, OrderStatus2.REJECTED,OrderStatus2.CANCELED)
            requireView().findViewById<MaterialSpinner>(R.id.spnPaymentStatus).apply {
                setItemDataSource(PaymentStatusSource())
                setItems(items)
                setOnItemSelectedListener { spinner, i, l, item ->
                    presenter?.setOrderType(item as OrderStatus2? ?: OrderStatus2.ALL)
                    requireView().findViewById<MaterialSpinner>(R.id.spnPaymentStatus).setText(presenter?.getOrderType()?.getTitle())
                    presenter?.loadOrders(getSearchText(), isRefresh = true)
                }
                setSelectedIndex(0)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun filterByDateRange(fromDateToDate: DateRange) {
        // Hands the presenter a new DateRange built from the two dates, then reloads with refresh
        // so the list restarts rather than appending.
        presenter?.setDateRange(DateRange(fromDateToDate.fromDate,fromDateToDate.toDate))
        presenter?.loadOrders(getSearchText(), isRefresh = true)
    }

    private fun showDateRangePicker() {
        try {
            DateRangePicker().apply {
                // The picker opens on the presenter's current range; a chosen range sets the
                // spinner text to "from - to" and then filters on it.
                setFromDate(presenter?.getDateRange()?.fromDate)
                setToDate(presenter?.getDateRange()?.toDate)
                show(context, object : DateRangePicker.DateRangeListener {
                    override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                        val title = DateFormatter.helper.formatDate(fromDate) + " - " + DateFormatter.helper.formatDate(toDate)
                        requireView().findViewById<MaterialSpinner>(R.id.spnTimeType).setText(title)
                        filterByDateRange(DateRange(fromDate, toDate))
                    }
                })
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupRecyclerView() {
        // Order rows open openOrder when clicked; loadMoreItem is itself a LoadingAdapter, so the
        // LoadingAdapter class entry renders the trailing row.
        adapter
            .register(SAOrder::class.java, OrderAdapter(::openOrder))
            .register(LoadingAdapter::class.java, LoadingAdapter())

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rcvContent)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Load the next page when the list is scrolled to its end
        UiHelper.addLoadMoreListener(recyclerView) {
            // isLoadMore asks the presenter for the next page, which comes back through showOrders
            // with append set.
            presenter?.loadOrders(getSearchText(), isLoadMore = true)
        }
        presenter?.loadOrders(getSearchText())

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.srfContent)

        swipeRefreshLayout?.setColorSchemeResources(vn.com.cyretro.ismaclibrary.R.color.colorPrimary)
        swipeRefreshLayout?.setOnRefreshListener {
            // hideLoading clears this indicator once the presenter finishes.
            swipeRefreshLayout.isRefreshing = true
            presenter?.loadOrders(getSearchText(), isRefresh = true)
        }
    }

    private fun openOrder(order: SAOrder) {
        try {
            // When the detail screen completes, the navigator pops back to this screen by its
            // screen-name tag and the list reloads with the current search.
            val detailsFragment = OrderDetailFragment.newInstanceFromOrder(order).apply {
                setOnCompleted {
                    try {
                        // When order detail completes, just pop back and reload
                        this@OrderListFragment.navigator?.popToTag(this@OrderListFragment.getScreenName())
                        this@OrderListFragment.presenter?.loadOrders(getSearchText())
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
            pushFragmentDelayed(detailsFragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    // region OrderListView
    override fun showLoading() {
        try {
            view?.findViewById<MSLoadingView>(R.id.vLoading)?.show()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoading() {
        try {
            // Clears both the pull-to-refresh indicator and the loading overlay, because either
            // one may have started the load.
            view?.findViewById<SwipeRefreshLayout>(R.id.srfContent)?.isRefreshing = false
            view?.findViewById<MSLoadingView>(R.id.vLoading)?.hide()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showError(msg: String) {
        try {
            view?.findViewById<MSLoadingView>(R.id.vLoading)?.showEmptyMessage(msg)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showOrders(orders: List<SAOrder>, append: Boolean) {
        try {
            // The empty state appears only for an empty first page; an empty appended page leaves
            // the shown rows alone.
            if (orders.isEmpty() && !append) {
                val emptyMsg = if (searchShowing)
                    AppResourceManager.getInstance().getString(R.string.invoice_empty)
                else
                    AppResourceManager.getInstance().getString(R.string.common_msg_no_data)
                view?.findViewById<MSLoadingView>(R.id.vLoading)?.showEmptyState(emptyMsg)
            }
            val rcvContent = view?.findViewById<RecyclerView>(R.id.rcvContent)
            // The row changes are posted to the RecyclerView. Steps: clear unless appending, drop
            // the trailing row, add the page, then re-add the trailing row if hasMore. Example: 20
            // orders plus the trailing row, then 20 appended with hasMore false, gives 40 rows and
            // no trailing row. If the RecyclerView is missing, no rows change.
            rcvContent?.post {
                try {
                    if (!append) itemList.clear()
                    itemList.remove(loadMoreItem)
                    itemList.addAll(orders)
                    if (presenter?.hasMore() == true) {
                        itemList.add(loadMoreItem)
                    }
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showTotals(amount: Double, quantity: Double) {
        try {
            val tvAmount = requireView().findViewById<TextView>(R.id.tvAmount)
            // Hide the amount from cashiers who may not see sale amounts, or when it is not a valid non-negative value
            val visibilityAmount = if (!RolePermissions.instance.isFullAccess() && AppSession.dbOptionValue.isNotAllowCasherViewSaleAmountInCashDrawer || !(amount >= 0)) View.GONE else View.VISIBLE
            tvAmount.visibility = visibilityAmount
            // The quantity is always shown; only the amount depends on role and value.
            requireView().findViewById<TextView>(R.id.tvSummary).text = quantity.formatTrimmed()
            tvAmount.text = amount.formatAmount()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setNotificationVisible(isShow: Boolean) {
        try {
            val isFromNotification = arguments?.getBoolean("IS_FROM_NOTIFICATION", false) ?: false
            // On a screen opened from a notification, the dot is never changed.
            if (isFromNotification) return
            view?.findViewById<MSToolBarView>(R.id.toolbar)?.findViewById<View>(R.id.vDot)?.isVisible = isShow
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    // endregion

    override fun onDataChanged(listTableChange: List<String>) {
        // Any change to a registered table reloads with the current search; which tables changed
        // is not checked.
        presenter?.loadOrders(getSearchText())
    }

    private class PaymentStatusSource : MaterialSpinner.ItemDataSource<OrderStatus2> {
        override fun getItemText(item: OrderStatus2?): String = item?.getTitle().toString()
        override fun isItemDisabled(item: OrderStatus2?): Boolean = false
    }

    private class TimeTypeSource : MaterialSpinner.ItemDataSource<EtimeType> {
        override fun getItemText(item: EtimeType?): String = item?.title.toString()
        override fun isItemDisabled(item: EtimeType?): Boolean = false
    }

    override fun onDestroy() {
        // Undoes both registrations made in initViews, so this fragment no longer receives sync
        // changes or events.
        ObserverSyncHelper.getInstance().unregister(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels a debounced search that has not fired yet, so it cannot call the presenter after
        // detach.
        searchTextWatcher.cancelPending()
    }

    /**
     * Only the ORDER_FROM_LIST flow matters here: the navigator pops back to this screen and
     * reloads. The ProcessOrderDoneEvent handler below does the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TakeMoneyEvent) {
        try {
            if (event.flow == ESaleFlow.ORDER_FROM_LIST) {
                navigator?.popToTag(getScreenName())
                presenter?.loadOrders(getSearchText())
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProcessOrderDoneEvent) {
        try {
            if (event.flow == ESaleFlow.ORDER_FROM_LIST) {
                navigator?.popToTag(getScreenName())
                presenter?.loadOrders(getSearchText())
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    companion object {
        /**
         * Sets the IS_FROM_NOTIFICATION flag, which setupToolbar and setNotificationVisible read.
         */
        fun newInstanceFromNotification(): OrderListFragment {
            return OrderListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("IS_FROM_NOTIFICATION", true)
                }
            }
        }
    }

}
