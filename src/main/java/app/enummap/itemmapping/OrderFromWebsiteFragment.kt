/*
 * Shows a paged list of orders in a RecyclerView, narrowed by a status spinner, a time-range
 * spinner with a custom date picker, and a debounced search box. Nearly every user action and
 * outside notification ends in presenter.updateOrderStatus, which answers through showOrderList,
 * onOrdersLoaded, showTotals and showMessage. The presenter's filter object stores the chosen
 * status, time type and date range, while the search text is read again from the toolbar on each
 * reload. A toolbar toggle turns on selection mode, where a row tap flips a check instead of
 * opening the detail screen, and a counter and a select-all control follow the presenter's
 * wrappers. Sync-observer and EventBus registrations are made in initViews and removed in
 * onDestroy, and both sources trigger reloads.
 */
package app.enummap.itemmapping

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.navigation.NavigationFragment
import app.order.detail.presenter.OrderDetailFragment
import app.inventory.adapter.LoadingAdapter
import app.login.dialog.DateRangePicker
import app.order.reject.RejectOrderDialog
import app.order.website.adapter.OrderFromWebsiteAdapter
import app.resources.AppResourceManager
import app.sales.inventory.SaleFragment
import app.util.DateRange
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.addLoadMoreListener
import java.util.Date
import kotlinx.android.synthetic.main.fragment_list_order_from_website.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sync.observer.ObserverSyncHelper
import sync.observer.SyncObserver
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.customview.DebouncedTextWatcher
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper
import vn.com.cyretro.mshopsalephone.entities.event.ProcessOrderDoneEvent
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Acts as the view for the presenter made in createPresenter and as a sync observer, so the
 * presenter and the sync helper call back into it.
 */
class OrderFromWebsiteFragment : NavigationFragment<OrderListView>(), OrderActionView,
    SyncObserver {
    /**
     * One footer instance, added to itemList while the presenter reports loading; showOrderList
     * removes this same object before appending a new page, so the footer always stays last.
     */
    private val loadMoreItem = LoadingAdapter()

    /**
     * Set by openSearch and cleared by closeSearch; it is read only to choose which empty-list
     * message showOrderList displays.
     */
    private var isSearchMode: Boolean = false

    /**
     * Holds both SAOrderWrapper rows and the loading footer; the adapter picks a binder by each
     * item's class, as registered in setupAdapter.
     */
    private val itemList = ItemList()
    private val adapter = MultiTypeAdapter(itemList)

    /**
     * The callback reads ivMultiSelected on every tap, so switching selection mode changes tap
     * behaviour without registering again.
     */
    private fun setupAdapter() {
        val callback = object : OrderFromWebsiteAdapter.OrderActionListener {
            override fun onContentClick(item: SAOrderWrapper, position: Int) {
                // In selection mode a tap flips the wrapper's flag, redraws only that row and
                // recounts, so the select-all control stays in step.
                if (ivMultiSelected.isSelected) {
                    item.isSelected = !item.isSelected
                    adapter.notifyItemChanged(position)
                    updateSelectionCount()
                } else {
                    item.order?.let { order ->
                        showOrderDetail(order)
                    }
                }
            }

            override fun onRejectClick(item: SAOrderWrapper, position: Int) {
                // With no presenter the dialog gets an empty list instead of failing.
                val statusNames = presenter?.getStatusNames() ?: emptyList()
                RejectOrderDialog.newInstance(
                    order = statusNames,
                    onConfirm = { status, _ ->
                        presenter?.showDateRange(status, item.order?.orderID ?: "")
                    }
                ).show(childFragmentManager, null)
            }


            override fun onHandleClick(item: SAOrderWrapper, position: Int) {
                presenter?.showError(item.order?.orderID ?: "")
            }

            override fun onItemChecked(position: Int) {

            }

            // Rows ask this during binding, which is why toggling the mode calls
            // notifyDataSetChanged to redraw every row.
            override fun isSelectionMode(): Boolean = ivMultiSelected.isSelected
        }
        adapter.register(SAOrderWrapper::class.java, OrderFromWebsiteAdapter(callback))
        // The footer item is itself a LoadingAdapter, so its own class is registered to render it.
        adapter.register(LoadingAdapter::class.java, LoadingAdapter())
        rcvContent.layoutManager = LinearLayoutManager(context)
        rcvContent.adapter = adapter
        rcvContent.addLoadMoreListener {
            // Scrolling to the end asks for the next page with isLoadMore true, and the result
            // arrives later through showOrderList.
            presenter?.updateOrderStatus(readSearchText(), isRefreshData = false, isLoadMore = true)
        }
        srfContent?.setColorSchemeResources(vn.com.cyretro.ismaclibrary.R.color.colorPrimary)
        srfContent?.setOnRefreshListener {
            // The swipe spinner stays on until onOrdersLoaded turns it off.
            srfContent?.isRefreshing = true
            presenter?.updateOrderStatus(readSearchText(), isRefreshData = true, isLoadMore = false)
        }

    }

    private fun setupStatusSpinner() {
        try {
            // The order of this list sets the spinner indices, so the pre-selection below looks up
            // the filter status in it; a status outside these three gives index -1.
            val statusList = listOf(OrderStatus.WAITING, OrderStatus.RECEIVED, OrderStatus.CANCELLED)

            spnOrderStatus.setItemDataSource(OrderStatusDataSource())
            spnOrderStatus.setItems(statusList)
            spnOrderStatus.setOnItemSelectedListener(
                MaterialSpinner.ItemSelectedListener { _, position, _, item ->
                    presenter?.filter?.status =
                        item as OrderStatus?
                            ?: OrderStatus.WAITING // Fallback nếu item là null
                    // The text comes from the stored filter value, not the raw item, so the
                    // spinner shows what will actually be queried.
                    spnOrderStatus.text = presenter?.filter?.status?.getTitle()
                    presenter?.updateOrderStatus(
                        readSearchText(),
                        isRefreshData = true,
                        isLoadMore = false
                    )
                })
            // Runs after the listener is attached, so the spinner opens on the status already held
            // in the presenter's filter.
            val currentStatus = presenter?.filter?.status
            spnOrderStatus.setSelectedIndex(statusList.indexOf(currentStatus))
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }


    }

    /**
     * Adapts untyped spinner items to EtimeType: no item is ever disabled and text comes from
     * title; a non-null item of another type throws on the cast.
     */
    private class EtimeTypeDataSource : MaterialSpinner.ItemDataSource<Any?> {
        override fun isItemDisabled(item: Any?): Boolean {
            return isItemDisabled(item as EtimeType?)
        }

        fun isItemDisabled(item: EtimeType?): Boolean {
            return false
        }


        override fun getItemText(item: Any?): String {
            return toText(item as EtimeType?)
        }

        fun toText(item: EtimeType?): String {
            return item?.title.toString()
        }
    }

    /**
     * Same adapter pattern for OrderStatus items, with text from getTitle().
     */
    private class OrderStatusDataSource : MaterialSpinner.ItemDataSource<Any?> {
        override fun isItemDisabled(item: Any?): Boolean {
            return isItemDisabled(item as OrderStatus?)
        }

        fun isItemDisabled(item: OrderStatus?): Boolean {
            return false
        }


        override fun getItemText(item: Any?): String {
            return toText(item as OrderStatus?)
        }

        fun toText(item: OrderStatus?): String {
            return item?.getTitle().toString()
        }
    }

    private fun setupToolbar() {
        // Only newInstance sets this flag; a fragment built without arguments reads false, gets
        // the slide-menu action instead of the back icon, and keeps the notification dot.
        val isFromNotification = arguments?.getBoolean(IS_FROM_NOTIFICATION, false) ?: false
        if (isFromNotification) {
            toolbar.setLeftIcon(vn.com.cyretro.ismaclibrary.R.drawable.ic_back)
            toolbar.setLeftIconClickListener {
                handleBack()
            }
        } else {
            toolbar.setLeftIconClickListener {
                (activity as? SlideMenuActionListener)?.onAction()
            }
        }


        toolbar.findViewById<EditText>(R.id.edContent)!!.imeOptions = EditorInfo.IME_ACTION_DONE
        toolbar.findViewById<LinearLayout>(R.id.llSearch)!!.visibility = View.GONE
        // Returning true consumes every editor action, and Done only hides the keyboard.
        toolbar.findViewById<EditText>(R.id.edContent)!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
            }
            true
        }
        // Each debounced text change reloads the list through searchListener.
        toolbar.findViewById<MSEditText>(R.id.etSearch)!!.apply {
            setInputType(InputType.TYPE_CLASS_TEXT)
            addTextWatcher(searchListener)
        }
        // Closes search, which clears the field, and then reloads with the now-empty search text.
        toolbar.findViewById<TextView>(R.id.btnRight)!!.setOnClickListener {
            try {
                closeSearch()
                presenter?.updateOrderStatus(readSearchText(), false, false)
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
        toolbar.setRightIconClickListener {
            openSearch()
        }

        // Shows or hides the selection bar and redraws all rows, since each row checks
        // isSelectionMode while binding.
        ivMultiSelected.setOnClickListener {
            try {
                ivMultiSelected.isSelected = !ivMultiSelected.isSelected
                llMultiSelected.visibility =
                    if (ivMultiSelected.isSelected) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
                ViewUtils.disableForDelay(it)
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
        // Both spinners are set up here, so they are ready once initViews has called setupToolbar.
        setupTimeSpinner()
        setupStatusSpinner()

        // Select-all pushes its new state to every wrapper the presenter holds;
        // updateSelectionCount then recomputes the control from the counts.
        ivCheckMultiSelected.setOnClickListener {
            try {
                ivCheckMultiSelected.isSelected = !ivCheckMultiSelected.isSelected
                presenter?.getOrderWrappers()?.forEach { item ->
                    item.isSelected = ivCheckMultiSelected.isSelected
                }
                updateSelectionCount()
                adapter.notifyDataSetChanged()
                ViewUtils.disableForDelay(it)
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }

    }

    /**
     * Every step runs inside one try block, so an exception thrown partway leaves later steps,
     * such as resetting isSearchMode, undone.
     */
    private fun closeSearch() {
        try {
            hideKeyboard()
            toolbar.findViewById<MSEditText>(R.id.etSearch)!!.clearText()
            toolbar.findViewById<MSEditText>(R.id.etSearch)!!.clearFocus()
            toolbar.showTitle()
            toolbar.findViewById<TextView>(R.id.btnRight)!!.visibility = View.GONE
            isSearchMode = false
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private fun showKeyboard(et: EditText) {
        try {
            context?.let { KeyboardUtils.showKeyboard(it, et) }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Shows the search field and close button and sets isSearchMode before focusing the keyboard.
     */
    private fun openSearch() {
        try {
            toolbar.showSearch()
            toolbar.findViewById<TextView>(R.id.btnRight)!!.visibility = View.VISIBLE
            isSearchMode = true
            showKeyboard(toolbar.findViewById<MSEditText>(R.id.etSearch)!!.getEditText())
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * With 3 wrappers all selected, 3 == 3 marks select-all on, and deselecting one gives 2 != 3,
     * which clears it; an empty list gives 0 == 0, so it shows selected; with no presenter the
     * count is 0 against null, so it shows unselected.
     */
    private fun updateSelectionCount() {
        val count = presenter?.getOrderWrappers()?.count { it.isSelected } ?: 0
        tvSelectedCount.text = count.toString()
        ivCheckMultiSelected.isSelected = count == presenter?.getOrderWrappers()?.size
    }

    /**
     * Property initialisers run at construction, so this exists before setupToolbar attaches it;
     * the callback ignores its argument and rereads the field through readSearchText.
     */
    private val searchListener = object : DebouncedTextWatcher() {
        override fun onTextDebounced(text: String) {
            presenter?.updateOrderStatus(readSearchText(), isRefreshData = true, isLoadMore = false)
        }
    }

    /**
     * Returns an empty string when the toolbar, the field or its text is missing, so reloads can
     * run before or after the view exists.
     */
    private fun readSearchText(): String {
        val searchView = toolbar?.findViewById<MSEditText>(R.id.etSearch)
        return searchView?.getText() ?: ""
    }

    companion object OrderFragmentFactory {
        private const val IS_FROM_NOTIFICATION = "IS_FROM_NOTIFICATION"

        /**
         * Always marks the fragment as opened from a notification, which gives it a back button
         * and hides the notification dot.
         */
        fun newInstance(): OrderFromWebsiteFragment {
            val bundle = Bundle().apply {
                putBoolean(IS_FROM_NOTIFICATION, true)
            }
            return OrderFromWebsiteFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels any debounced search still waiting, so it cannot call the presenter after the
        // fragment is detached.
        searchListener.cancelPending()
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_list_order_from_website

    override fun createPresenter(): OrderListView = WebsiteOrderPresenter(this, OrderDataSourceImpl())
    override fun initViews() {
        try {
            // Registers for changes to the order and order-detail tables; onDestroy unregisters
            // both this and the EventBus subscription.
            ObserverSyncHelper.getInstance().register(
                this, arrayOf("SAOrder", "SAOrderDetail")
            )
            EventBus.getDefault().register(this)
            setupToolbar()
            setupAdapter()

            // The first load runs after the adapter is attached, so the results have a list to
            // fill.
            presenter?.updateOrderStatus(readSearchText(), isRefreshData = true, isLoadMore = false)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun initListeners() {

    }

    override fun isBackAllowed() = false

    override fun showTotals(totalAmount: Double, totalQuantity: Double) {
        try {
            // The amount is hidden only for users without full access when the shop option forbids
            // cashiers from seeing sale amounts.
            tvAmount.visibility =
                if (!RolePermissions.isFullAccess() && AppSession.dbOptionValue.isNotAllowCasherViewSaleAmountInCashDrawer)
                    View.GONE
                else
                    View.VISIBLE
            tvSummary.text = NumberFormatter.formatTrimmed(totalQuantity)
            tvAmount.text = NumberFormatter.formatAmount(totalAmount)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onRefresh2() {
        try {
            // Shows the loading overlay; onOrdersLoaded hides it again.
            vLoading?.show()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun hideTotals() {
        try {
            presenter?.updateOrderStatus(readSearchText(), isRefreshData = true, isLoadMore = false)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    override fun showMessage(msg: String) {
        try {
            vLoading?.showEmptyMessage(msg)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    override fun showOrderList(data: List<SAOrderWrapper>, refresh: Boolean) {
        try {
            // The empty message appears only for an empty result with refresh false; search mode
            // uses the invoice-empty text, otherwise the generic no-data text.
            if (data.isEmpty() && !refresh) {
                val msg = if (isSearchMode) {
                    AppResourceManager.getContext().getString(R.string.invoice_empty)
                } else {
                    AppResourceManager.getContext().getString(R.string.common_msg_no_data)
                }
                vLoading?.showEmptyState(msg)
            }
            // Counts from the presenter's wrappers, not itemList, so it does not wait for the
            // posted list update.
            updateSelectionCount()
            // The list change is posted to the view's queue. With refresh false the list is
            // cleared and replaced; with refresh true, 20 rows plus the footer and 20 new rows
            // become 40 rows, plus the footer again if the presenter is still loading.
            rcvContent?.post {
                try {
                    if (!refresh) {
                        itemList.clear()
                    }
                    itemList.remove(loadMoreItem)
                    itemList.addAll(data)
                    if (presenter?.isLoading() == true) {
                        itemList.add(loadMoreItem)
                    }
                    adapter.notifyDataSetChanged()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }

            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    override fun onOrdersLoaded() {
        try {
            // Ends both the swipe spinner and the overlay after any load.
            srfContent?.isRefreshing = false
            vLoading?.hide()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    override fun onDataChanged(updatedTypes: List<String>) {
        // Reloads for any changed table, without looking at updatedTypes.
        presenter?.updateOrderStatus(readSearchText(), isRefreshData = true, isLoadMore = false)
    }

    override fun showPromotions(
        invoice: SAInvoiceData,
        autoPromotionBL: AutoPromotionBL
    ) {
        // Opens the sale screen in the ORDER_FROM_LIST flow; a TakeMoneyEvent carrying that flow
        // brings control back here.
        navigator?.pushFragment(
            SaleFragment.newInstance(
                ESaleFlow.ORDER_FROM_LIST,
                invoice,
                autoPromotionBL,
                null
            )
        )
    }

    override fun setNotificationVisible(isShow: Boolean) {
        try {
            val isFromNotification = arguments?.getBoolean(IS_FROM_NOTIFICATION, false) ?: false
            // Screens opened from a notification leave the dot untouched.
            if (isFromNotification) return
            toolbar?.findViewById<View>(R.id.vDot)?.isVisible = isShow
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Show order detail screen
     * @param order The order to display
     */
    override fun showOrderDetail(order: SAOrder) {
        try {
            // A null order ID or number is passed as an empty string.
            val fragment = OrderDetailFragment.newInstance(order.orderID ?: "",
                order.orderNo ?: "")
            fragment.setOnCompleted {
                try {
                    // When the detail screen completes, the stack is popped back to this screen by
                    // its tag and the list reloads.
                    navigator?.popToTag(getScreenName())
                    presenter?.updateOrderStatus(
                        readSearchText(),
                        isRefreshData = true,
                        isLoadMore = false
                    )
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }

            }
            pushFragmentDelayed(fragment)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    /**
     * Balances the two registrations made in initViews before the base class tears down.
     */
    override fun onDestroy() {
        ObserverSyncHelper.getInstance().unregister(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TakeMoneyEvent) {
        try {
            // Ignores payments from other sale flows; for this flow it returns to this screen and
            // reloads with isRefreshData false.
            if (event.flow != ESaleFlow.ORDER_FROM_LIST) return
            navigator?.popToTag(getScreenName())
            presenter?.updateOrderStatus(readSearchText(), isRefreshData = false, isLoadMore = false)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProcessOrderDoneEvent) {
        try {
            // Reacts to every ProcessOrderDoneEvent, with no flow check, by popping back here and
            // reloading.
            navigator?.popToTag(getScreenName())
            presenter?.updateOrderStatus(readSearchText(), isRefreshData = false, isLoadMore = false)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showDateRangePicker() {
        try {
            val dateRangePicker = DateRangePicker()
            // Opens the picker on the range already in the filter, whether it is null or set.
            dateRangePicker.setFromDate(presenter?.filter?.fromDateToDate?.fromDate)
            dateRangePicker.setToDate(presenter?.filter?.fromDateToDate?.toDate)
            dateRangePicker.show(context, object : DateRangePicker.DateRangeListener {
                override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                    // Lưu lại khi chọn OTHER
                    presenter?.filter?.timeType = EtimeType.OTHER
                    presenter?.filter?.fromDateToDate = DateRange(fromDate, toDate)
                    spnTimeType.text = presenter?.filter?.timeType?.title
                    presenter?.updateOrderStatus(
                        readSearchText(),
                        isRefreshData = true,
                        isLoadMore = false
                    )
                }
            })
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Same pattern as the status spinner: the list order sets the indices used to pre-select the
     * stored time type.
     */
    private fun setupTimeSpinner() {
        try {
            val spinnerGroup = listOf(
                EtimeType.ALL, EtimeType.TODAY,
                EtimeType.YESTERDAY, EtimeType.THIS_WEEK,
                EtimeType.LAST_WEEK,
                EtimeType.THIS_MONTH,
                EtimeType.LAST_MONTH, EtimeType.OTHER
            )
            spnTimeType.setItemDataSource(EtimeTypeDataSource())
            spnTimeType.setItems(spinnerGroup)
            spnTimeType.setOnItemSelectedListener(
                MaterialSpinner.ItemSelectedListener { _, _, _, item ->
                    if (item == EtimeType.OTHER) {
                        showDateRangePicker()
                        return@ItemSelectedListener
                    }
                    presenter?.filter?.timeType =
                        item as EtimeType?
                            ?: EtimeType.TODAY // Fallback nếu item là null
                    // The date range is rebuilt from the chosen time type, falling back to an open
                    // null-to-null range when that is unavailable.
                    presenter?.filter?.fromDateToDate =
                        presenter?.filter?.timeType?.fromDateAndToDate ?: DateRange(null, null)
                    spnTimeType.text = presenter?.filter?.timeType?.title
                    presenter?.updateOrderStatus(
                        readSearchText(),
                        isRefreshData = true,
                        isLoadMore = false
                    )
                })
            val currentEType = presenter?.filter?.timeType
            spnTimeType.setSelectedIndex(spinnerGroup.indexOf(currentEType))

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

}
