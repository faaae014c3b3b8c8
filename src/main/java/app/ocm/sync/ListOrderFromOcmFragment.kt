/*
 * Shows the orders of one sales channel and lets the user filter them by status, time range and
 * search text, select waiting orders, and accept, reject or open them. The fragment is the view of
 * an OrderListView presenter: UI events call presenter methods such as loadOrders, acceptOrderById
 * and cancelOrder, and the presenter answers through the OrderView overrides, which show lists,
 * dialogs and further screens. Filter state lives in presenter.filter, and the rows passed to
 * showOrders are copied into orderList, which backs the multi-type adapter. initListeners reads
 * the channel from the arguments, and initViews needs it for the title and the sync icon, so it
 * must be set before initViews runs. The sync observer and event bus registered in initViews are
 * released in onDestroy, and screens pushed from here come back by popping to this screen's tag
 * and reloading.
 */
package app.ocm.sync

import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.navigation.NavigationFragment
import sync.observer.ObserverSyncHelper
import sync.observer.SyncObserver
import app.resources.AppResourceManager
import app.util.DateRange
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.addLoadMoreListener
import app.login.dialog.DateRangePicker
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.invoice.amountdetail.ExceedInStockDialog
import sync.ocm.dialog.SyncOcmOrderDialog
import app.cashdrawer.sync.OpenShiftFragment
import app.sales.inventory.SaleFragment
import app.inventory.adapter.LoadingAdapter
import app.client.sale.main.screen.order.common.dialog.NoNetworkDialog
import app.order.reject.RejectOrderDialog
import app.error.mapping.ProcessOrderFragment
import app.order.detail.presenter.OrderDetailFragment
import app.enummap.pickupdropoff.PickupTypeFragment
import app.order.reason.dialog.RejectLazadaDialog
import app.order.reason.dialog.RejectSendoDialog
import app.order.website.adapter.OrderFromWebsiteAdapter
import java.util.ArrayList
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.fragment_list_order_from_ocm.*
import kotlinx.android.synthetic.main.view_toolbar.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.customview.DebouncedTextWatcher
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper
import vn.com.cyretro.mshopsalephone.entities.event.ProcessOrderDoneEvent
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.response.FailureReasonFromLazada
import vn.com.cyretro.mshopsalephone.entities.response.FailureReasonFromSendo
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ListOrderFromOcmFragment : NavigationFragment<OrderListView>(), OrderView, SyncObserver {
    /**
     * Set by openSearch and cleared by closeSearch; showOrders reads it to choose between the
     * no-search-result message and the no-data message.
     */
    private var isSearching = false
    /**
     * One shared row object, appended as the last item by showOrders while the presenter is still
     * loading; setupContent registers the LoadingAdapter class so the adapter can bind it.
     */
    private val loadMoreItem = LoadingAdapter()

    /**
     * Holds the rows shown by the list; showOrders replaces its whole content, so it never merges
     * pages on its own.
     */
    private val orderList = ItemList()

    private val adapter = MultiTypeAdapter(orderList)

    /**
     * Reloads from the first page with the current field text once typing pauses; onDetach cancels
     * any pending call so it cannot fire after the fragment is detached.
     */
    private val searchListener = object : DebouncedTextWatcher() {
        override fun onTextDebounced(text: String) {
            presenter?.loadOrders(searchText, true, false)
        }
    }

    override fun initViews() {
        try {
            // Listens for changes to the SAOrder and SAOrderDetail tables; onDataChanged reloads
            // on any of them, and onDestroy undoes both this and the event bus registration.
            ObserverSyncHelper.getInstance().register(this, arrayOf("SAOrder", "SAOrderDetail"))
            EventBus.getDefault().register(this)
            // The title is built from orderType, so initListeners must have set the channel before
            // this runs.
            toolbar.setTitle(String.format(AppResourceManager.getContext().getString(R.string.order_ocm_format_order_from), presenter?.orderType.toString()))

            toolbar.setLeftIconClickListener(View.OnClickListener {
                navigator?.pop()
            })

            toolbar.edContent
                    .imeOptions = EditorInfo.IME_ACTION_DONE

            toolbar.llSearch.visibility = View.GONE
            // Returns true for every action, so the action is always consumed, but only Done hides
            // the keyboard.
            toolbar.edContent.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                }
                true
            })

            toolbar.etSearch.setInputType(InputType.TYPE_CLASS_TEXT)
            toolbar.etSearch.addTextWatcher(searchListener)
            // Closes the search box and then reloads with the text closeSearch leaves in the
            // field, passing false for the second flag, unlike the debounced search.
            toolbar.btnRight.setOnClickListener {
                try {
                    closeSearch()
                    presenter?.loadOrders(searchText, false, false)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }

            toolbar?.setRightSecondIconClickListener {
                openSearch()
            }

            // Only these three channels get a sync icon; every other channel shows no sync menu.
            when (presenter?.orderType) {
                OrderChannel.SENDO, OrderChannel.LAZADA, OrderChannel.SHOPEE -> {
                    toolbar.setRightIcon(R.drawable.ic_sync_white)
                    toolbar.setRightIconClickListener {
                        showSyncMenu()
                    }
                }
                else -> {}
            }
            updateSelectionViews()
            // Toggles against the current state: with 3 orders and 2 selected, ivCheckAll is not
            // selected, so selectAll(true) selects all 3; a second tap calls selectAll(false). The
            // view is then disabled briefly so a double tap does not toggle twice.
            ivCheckAll.setOnClickListener {
                try {
                    presenter?.selectAll(!ivCheckAll.isSelected)
                    updateSelectionViews()
                    adapter.notifyDataSetChanged()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            // The count label acts as a second tap target for the same select-all toggle as
            // ivCheckAll.
            tvCheckCount.setOnClickListener {
                try {
                    presenter?.selectAll(!ivCheckAll.isSelected)
                    updateSelectionViews()
                    adapter.notifyDataSetChanged()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            setupTimeSpinner()
            setupStatusSpinner()
            setupContent()
            // Loads the first page only after both spinners and the list are set up, so the first
            // result has an adapter to land in.
            presenter?.loadOrders(searchText, true, false)

            tvProcessAll.setOnClickListener {
                presenter?.reloadOrders()
            }

            // The select-all bar is visible only for WAITING, which matches isSelectionMode in the
            // row adapter; the status spinner listener repeats this test when the status changes.
            containerCheckAll.visibility = if (presenter?.filter?.status == OrderStatus.WAITING) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
        try {
            arguments?.let {
                // Falls back to the FACEBOOK channel value when the key is missing; newInstance is
                // the code here that writes this key.
                presenter?.orderType = OrderChannel.fromValue(it.getInt("KEY_CHANNEL_TYPE", OrderChannel.FACEBOOK.value))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Opens a range picker seeded with the current range, and only when a range is confirmed does
     * it switch the filter to OTHER, store the range and reload. The time spinner calls this when
     * OTHER is picked.
     */
    fun pickDateRange() {
        try {
            val picker = DateRangePicker()
            picker.setFromDate(presenter?.filter?.fromDateToDate?.fromDate)
            picker.setToDate(presenter?.filter?.fromDateToDate?.toDate)
            picker.show(context) { startDate, endDate ->
                presenter?.filter?.timeType = EtimeType.OTHER
                presenter?.filter?.fromDateToDate = DateRange(startDate, endDate)

                spnTimeType.setText(presenter?.filter?.timeType?.title)
                presenter?.loadOrders(searchText, true, false)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun updateSelectionViews() {
        try {
            // Counts are read from presenter.orders, not from orderList, so they are correct even
            // before the delayed list update in showOrders has run.
            val selectedCount = presenter?.orders?.filter { it.isSelected }?.size ?: 0
            tvCheckCount.text = String.format(AppResourceManager.getContext().getString(R.string.order_ocm_format_check_count), selectedCount.toString())
            // Kotlin's all is true on an empty collection, so with no orders the check-all icon
            // shows as selected and the next tap calls selectAll(false).
            ivCheckAll.isSelected = presenter?.orders?.all { it.isSelected } ?: false
            // The process-all bar appears as soon as at least one order is selected and hides when
            // none is.
            rlProcessAll.visibility = if (presenter?.orders?.any { it.isSelected } == true) View.VISIBLE else View.GONE

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupContent() {
        // Each SAOrderWrapper row is bound by this adapter, and its callbacks route row taps back
        // to the presenter or the detail screen.
        adapter.register(SAOrderWrapper::class.java, OrderFromWebsiteAdapter(object : OrderFromWebsiteAdapter.OrderActionListener {
            override fun isSelectionMode(): Boolean {
                return presenter?.filter?.status == OrderStatus.WAITING
            }

            // Redraws only the tapped row, then refreshes the count, the check-all icon and the
            // process-all bar.
            override fun onItemChecked(pos: Int) {
                try {
                    adapter.notifyItemChanged(pos)
                    updateSelectionViews()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            override fun onHandleClick(wrapper: SAOrderWrapper, position: Int) {
                // A missing order or order ID becomes an empty string, so the presenter is still
                // called and receives "".
                presenter?.acceptOrderById(wrapper.order?.orderID ?: "")
            }

            override fun onRejectClick(wrapper: SAOrderWrapper, position: Int) {
                try {
                    presenter?.rejectOrder(wrapper.order?.orderID ?: "")
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            override fun onContentClick(wrapper: SAOrderWrapper, position: Int) {
                // Reuses onOrderUpdated to open the detail screen; a wrapper with no order does
                // nothing.
                wrapper.order?.let {
                    onOrderUpdated(it)
                }
            }

        }))
        adapter.register(LoadingAdapter::class.java, LoadingAdapter())
        rcvContent.layoutManager = LinearLayoutManager(context)
        rcvContent.adapter = adapter
        // Scrolling near the end requests the next page, passing true as the third flag; this is
        // the only load-more call in this file.
        rcvContent.addLoadMoreListener {
            presenter?.loadOrders(searchText, false, true)
        }

        srfContent?.setColorSchemeResources(vn.com.cyretro.ismaclibrary.R.color.colorPrimary)
        srfContent?.setOnRefreshListener {
            // Keeps the spinner showing until refreshList turns it off after the presenter
            // finishes.
            srfContent?.isRefreshing = true
            presenter?.loadOrders(searchText, true, false)
        }
    }

    private fun setupStatusSpinner() {
        try {
            // Only these three statuses can be chosen; a filter status outside this list gives
            // index -1 in setSelectedIndex below.
            val states = listOf(OrderStatus.WAITING, OrderStatus.RECEIVED, OrderStatus.CANCELLED)
            spnOrderStatus.setItemDataSource(StatusItemSource())
            spnOrderStatus.setItems(states)
            spnOrderStatus.setOnItemSelectedListener(MaterialSpinner.ItemSelectedListener<Any?>(fun(_: MaterialSpinner, _: Int, _: Long, item: Any?) {
                presenter?.filter?.apply {
                    // A null selection falls back to WAITING.
                    status = item as OrderStatus? ?: OrderStatus.WAITING
                }

                spnOrderStatus.setText(presenter?.filter?.status?.getTitle())
                containerCheckAll.visibility = if (presenter?.filter?.status == OrderStatus.WAITING) View.VISIBLE else View.GONE
                presenter?.loadOrders(searchText, true, false)
            }))
            // Shows the status already in the filter when the screen opens.
            spnOrderStatus.setSelectedIndex(states.indexOf(presenter?.filter?.status))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupTimeSpinner() {
        try {
            // OTHER is last and acts as an action: choosing it opens the date picker instead of
            // setting a preset range.
            val timeTypes = listOf(EtimeType.ALL, EtimeType.TODAY, EtimeType.YESTERDAY, EtimeType.THIS_WEEK, EtimeType.LAST_WEEK,
                    EtimeType.THIS_MONTH, EtimeType.LAST_MONTH, EtimeType.OTHER)
            spnTimeType.setItemDataSource(TimeTypeItemSource())
            spnTimeType.setItems(timeTypes)
            spnTimeType.setOnItemSelectedListener(MaterialSpinner.ItemSelectedListener<Any?>(fun(_: MaterialSpinner, _: Int, _: Long, item: Any?) {
                if (item == EtimeType.OTHER) {
                    pickDateRange()
                    // Returns before touching the filter, so the filter stays as it was until the
                    // picker confirms a range.
                    return
                }

                presenter?.filter?.apply {
                    // A null selection falls back to TODAY.
                    timeType = item as EtimeType? ?: EtimeType.TODAY
                }

                presenter?.filter?.apply {
                    // The range is derived from the chosen preset, or an empty DateRange when the
                    // preset gives none, so the stored range always matches the stored time type.
                    fromDateToDate = presenter?.filter?.timeType?.fromDateAndToDate ?: DateRange()
                }

                spnTimeType.setText(presenter?.filter?.timeType?.title)
                presenter?.loadOrders(searchText, true, false)
            }))
            // Shows the time type already in the filter when the screen opens.
            spnTimeType.setSelectedIndex(timeTypes.indexOf(presenter?.filter?.timeType))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * đóng hộp thoại tìm kiếm
     */
    private fun closeSearch() {
        try {
            hideKeyboard()
            toolbar.etSearch.clearText()
            toolbar.etSearch.clearFocus()
            toolbar.showTitle()
            toolbar.btnRight.visibility = View.GONE
            toolbar.ivRightSecond.visibility = View.VISIBLE
            // Cleared last, so the flag is reset only if every view step above succeeded.
            isSearching = false
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    /**
     * hiển thị bàn phím
     */
    private fun showKeyboard(et: EditText?) {
        try {
            context?.let {
                KeyboardUtils.showKeyboard(it, et)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    /**
     * hiển thị sync menu
     */
    private fun showSyncMenu() {
        try {
            // The menu always offers the same two choices, in the order BY_TIME then BY_ORDER_NO.
            val list = ArrayList<SyncType>().apply {
                add(SyncType.BY_TIME)
                add(SyncType.BY_ORDER_NO)
            }

            context?.let {
                val popup = SpinnerPopup(it, toolbar.ivRight, list)
                // The popup is half the toolbar width, rounded: a 720 px toolbar gives a 360 px
                // popup.
                popup.setWidth((toolbar.width * 0.5).roundToInt())
                popup.registerBinder(SyncType::class.java, SpinnerAdapter<SyncType>().apply {
                    callback = object : SpinnerAdapter.ItemCallback<SyncType> {
                        override fun onItemClick(item: SyncType) {
                            try {
                                popup.dismiss()
                                when (item) {
                                    // Syncs using the range already in the filter, with an empty
                                    // list as the third argument.
                                    SyncType.BY_TIME -> presenter?.filterOrders(presenter?.filter?.fromDateToDate?.fromDate, presenter?.filter?.fromDateToDate?.toDate, arrayListOf())
                                    // The dialog gets the presenter's arguments, and its
                                    // completion reloads from the first page.
                                    SyncType.BY_ORDER_NO -> SyncOcmOrderDialog.create(presenter?.arguments) {
                                        presenter?.loadOrders(searchText, true, false)
                                    }.show(childFragmentManager, "")
                                }

                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }

                        override fun getLabel(item: SyncType): String {
                            return item.title
                        }
                    }
                })
                popup.show()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * mở search
     */
    private fun openSearch() {
        try {
            toolbar.showSearch()
            toolbar.btnRight.visibility = View.VISIBLE
            toolbar.ivRightSecond.visibility = View.GONE
            // Set before the keyboard is shown, so the flag is already true if showing the
            // keyboard fails.
            isSearching = true
            showKeyboard(toolbar.etSearch.getEditText())
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Empty when the toolbar or its search field is not available, so presenter calls never
     * receive null text.
     */
    private val searchText: String
        get() = toolbar?.etSearch?.getText() ?: ""

    override fun showEmptyState() {
        ConfirmDialog().apply {
            setMode(DialogMode.Alert)
            setMessage(ResourceUtils.getString(R.string.order_detail_warning_update_status_order_from_partner))
            addButtons(ConfirmButton(AppResourceManager.getContext().getString(R.string.common_label_close), ButtonType.Normal) {
                it.dismiss()
            })
        }.show(childFragmentManager, null)
    }

    override fun hideDialog() {
        // The message is formatted with the ready-to-ship label and the here label, and both are
        // then found again with indexOf so they can be styled; indexOf marks the first occurrence
        // of each.
        val message = ResourceUtils.getFormattedString(R.string.msg_warning_ready_to_ship_fail, ResourceUtils.getString(R.string.order_info_label_ready_to_ship),
                ResourceUtils.getString(R.string.common_label_here))

        val link = ResourceUtils.getString(R.string.common_label_here)

        val readyToShip = ResourceUtils.getString(R.string.order_info_label_ready_to_ship)

        val s = SpannableString(message)
        val indexReadyToShip = message.indexOf(readyToShip)
        // Makes the ready-to-ship label bold.
        s.setSpan(StyleSpan(Typeface.BOLD), indexReadyToShip, indexReadyToShip + readyToShip.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val indexLink = message.indexOf(link)
        // Makes the here label a link that opens a help page in a custom tab, drawn in the primary
        // color and underlined.
        s.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View?) {
                        try {
                            activity?.let { MISACommon.openCustomTab(it, "http://help.example/vi/kb/cach_xu_ly_khi_xac_nhan_don_hang_tren_san_khong_thanh_cong.htm") }
                        } catch (e: Exception) {
                            MISACommon.logException(e)
                        }
                    }

                    override fun updateDrawState(paint: TextPaint) {
                        try {
                            paint.color = ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.colorPrimary)
                            paint.isUnderlineText = true
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
                , indexLink, indexLink + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ConfirmDialog().apply {
            setMode(DialogMode.Alert)
            setSpannableMessage(s)
            addButtons(ConfirmButton(AppResourceManager.getContext().getString(R.string.common_label_close), ButtonType.Normal) {
                it.dismiss()
            })
        }.show(childFragmentManager, null)
    }

    override fun restoreState(dataSet: Bundle) {
        try {
            // The pushed screen processes the saved data; its callback pops back to this screen
            // and reloads with the second flag false.
            pushFragmentDelayed(ProcessOrderFragment.newInstance(dataSet) {
                navigator?.popToTag(getScreenName())
                presenter?.loadOrders(searchText, false, false)
            })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun refreshList() {
        try {
            // Ends both the pull-to-refresh spinner and the loading view once a load finishes.
            srfContent?.isRefreshing = false
            vLoading?.hideNow()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun dismissDialog() {
        ConfirmDialog().apply {
            setMode(DialogMode.Alert)
            setMessage(ResourceUtils.getString(R.string.order_detail_warning_cancel_order_fail_from_partner))
            addButtons(ConfirmButton(AppResourceManager.getContext().getString(R.string.common_label_close), ButtonType.Normal) {
                it.dismiss()
            })
        }.show(childFragmentManager, null)
    }

    override fun printInvoice(invoice: SAInvoiceData, autoPromotionBL: AutoPromotionBL) {
        // The accept's loading closes as the sale opens over this list, which stays resumed.
        hideLoading()
        // ORDER_FROM_LIST is the flow that the TakeMoneyEvent handler below returns here on.
        navigator?.pushFragment(SaleFragment.newInstance(ESaleFlow.ORDER_FROM_LIST, invoice, autoPromotionBL, null))
    }

    /**
     * Called by the sync observer for the tables registered in initViews; every change reloads
     * from the first page.
     */
    override fun onDataChanged(listTableChange: List<String>) {
        try {
            presenter?.loadOrders(searchText, true, false)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createPresenter(): OrderListView {
        // A new presenter with its own repository is made for this fragment.
        return OrderSyncPresenter(this, OrderRepositoryImpl())
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_list_order_from_ocm

    override fun showSendoFailure(order: SAOrder, listCancelReason: List<FailureReasonFromSendo>) {
        // The chosen reason's reasonCode is passed as the cancel reason.
        RejectSendoDialog.newInstance(listCancelReason) {
            presenter?.cancelOrder(order, it.reasonCode)
        }.show(childFragmentManager, null)
    }

    override fun showPaymentDialog(order: SAOrder, data: CheckItemInStockBL.CheckResult.LotResult) {
        try {
            val dialog = ExceedInStockDialog()
            dialog.data = data
            // Continuing accepts the same order again, this time passing ITEM_EXCEED_IN_STOCK as a
            // validation error.
            dialog.onContinue = {
                presenter?.acceptOrder(order, listOf(InvoiceValidator.ValidationError.ITEM_EXCEED_IN_STOCK))
            }
            dialog.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun showToast(message: String) {
        try {
            // Shown as an alert dialog rather than a toast; its button uses
            // dismissAllowingStateLoss, unlike the other alerts here, which call dismiss.
            ConfirmDialog().apply {
                setMode(DialogMode.Alert)
                setMessage(message)
                addButtons(ConfirmButton(ResourceUtils.getString(R.string.common_btn_done), ButtonType.Normal) {
                    it.dismissAllowingStateLoss()
                })
            }.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun openOrderDetail(order: SAOrder) {
        try {
            // Wraps one order in a list. Only the first returned order is processed.
            // The accept's loading closes as the pickup screen opens over this list.
            hideLoading()
            val fragment = PickupTypeFragment.newInstance(arrayListOf(order))
            // The pickup screen returns the chosen orders; only the first is processed, and an
            // empty result does nothing.
            fragment.setOnOrdersSelected { orders ->
                orders.firstOrNull()?.let {
                    presenter?.processOrder(it)
                }
            }
            navigator?.pushFragment(fragment)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun updateLocation(quantity: Double, amount: Double) {
        // The amount stays visible for full-access roles, or when the option that hides sale
        // amounts from cashiers is off.
        tvAmount.visibility = if (RolePermissions.isFullAccess() || !AppSession.getDbOptionValue().isNotAllowCasherViewSaleAmountInCashDrawer) View.VISIBLE else View.GONE
        tvQuantity.text = NumberFormatter.formatTrimmed(quantity)
        tvAmount.text = NumberFormatter.formatAmount(amount)
    }

    override fun openShift() {
        try {
            navigator?.pushFragment(OpenShiftFragment())
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun showErrorMessage(msg: String) {
        try {
            vLoading?.showEmptyMessage(msg)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onOrderUpdated(order: SAOrder) {
        try {
            // A missing ID or number is passed as an empty string.
            val fragment = OrderDetailFragment.newInstance(order.orderID ?: "",
                    order.orderNo ?: "")
            // When the detail screen completes, it pops back to this screen by tag and reloads
            // from the first page.
            fragment.setOnCompleted {
                try {
                    navigator?.popToTag(getScreenName())
                    presenter?.loadOrders(searchText, true, false)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            pushFragmentDelayed(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showOrders(orders: List<SAOrderWrapper>, isLoadMore: Boolean) {
        try {
            // The empty state is shown only for a first-page load; an empty load-more page leaves
            // the current view as it is.
            if (orders.isEmpty() && !isLoadMore) {
                val emptyMessage = if (isSearching) AppResourceManager.getContext().getString(R.string.invoice_empty)
                else AppResourceManager.getContext().getString(R.string.common_msg_no_data)
                vLoading?.showEmptyState(emptyMessage)
            }
            // The rows are swapped in 500 ms later on the list view's message queue; if the list
            // view is gone, nothing is posted.
            rcvContent?.postDelayed({
                try {
                    orderList.clear()
                    orderList.addAll(orders)
                    if (presenter?.isLoading == true) {
                        // The loading row is appended only while the presenter reports that it is
                        // still loading, so it is the last row.
                        orderList.add(loadMoreItem)
                    }
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }, 500)
            // Runs at once, before the delayed swap, because it reads presenter.orders rather than
            // orderList.
            updateSelectionViews()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun clearOrders() {
        try {
            // Shows the loading view; the rows themselves are replaced when showOrders next runs.
            vLoading?.show()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun showNoNetwork() {
        NoNetworkDialog().show(childFragmentManager, null)
    }

    /**
     * Alert that an item of the order is mapped to no item of the shop, with a single close button.
     */
    override fun showUnmappedItemWarning() {
        ConfirmDialog().apply {
            setMode(DialogMode.Alert)
            setMessage(ResourceUtils.getString(R.string.msg_warning_item_not_mapping))
            addButtons(ConfirmButton(AppResourceManager.getContext().getString(R.string.common_label_close), ButtonType.Normal) {
                it.dismiss()
            })
        }.show(childFragmentManager, null)
    }

    override fun showLazadaFailure(order: SAOrder, listCancelReason: List<FailureReasonFromLazada>) {
        RejectLazadaDialog.newInstance(listCancelReason) {
            // The chosen reason's reasonId is passed by name as cancelReason.
            presenter?.cancelOrder(order, cancelReason = it.reasonId)
        }.show(childFragmentManager, null)
    }

    override fun openOrderEditor(order: SAOrder) {
        try {
            // Reloads the list with the second flag false and opens no editor.
            presenter?.loadOrders(searchText, false, false)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onDestroy() {
        // Both unregistrations come before super.onDestroy, so no table change or event reaches
        // the fragment while it is being destroyed.
        ObserverSyncHelper.getInstance().unregister(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun showRejectDialog(order: SAOrder, listCancelReason: List<String>, listCard: ArrayList<Card>?) {
        // The card and deposit from the dialog are copied onto the order before it is cancelled;
        // when the dialog returns no card info, both fields become null.
        RejectOrderDialog.newInstance(listCancelReason, order, listCard) { reason, cardInfo ->
            order.card = cardInfo?.card
            order.depositAmount = cardInfo?.depositAmount
            presenter?.cancelOrder(order, reason)
        }.show(childFragmentManager, null)
    }

    override fun onDetach() {
        super.onDetach()
        searchListener.cancelPending()
    }

    /**
     * EventBus delivers this on the main thread. Only sales started from this list with the
     * ORDER_FROM_LIST flow, as in printInvoice, return here and reload; events for other flows are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TakeMoneyEvent) {
        try {
            if (event.flow == ESaleFlow.ORDER_FROM_LIST) {
                navigator?.popToTag(getScreenName())
                presenter?.loadOrders(searchText, false, false)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProcessOrderDoneEvent) {
        try {
            if(event.flow == ESaleFlow.ORDER_FROM_LIST) {
                navigator?.popToTag(getScreenName())
                presenter?.loadOrders(searchText, false, false)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The choices in the sync menu; title reads each label from string resources every time it is
     * asked for.
     */
    enum class SyncType(val value: Int) {
        BY_TIME(0),
        BY_ORDER_NO(1);

        val title: String
            get() = when (this) {
                BY_TIME -> ResourceUtils.getString(R.string.order_list_label_sync_type_time)
                BY_ORDER_NO -> ResourceUtils.getString(R.string.order_list_label_sync_type_order_no)
            }

        companion object
    }

    companion object {
        /**
         * Stores the channel under KEY_CHANNEL_TYPE, which initListeners reads back into
         * presenter.orderType.
         */
        fun newInstance(channelType: Int): ListOrderFromOcmFragment {
            return ListOrderFromOcmFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_CHANNEL_TYPE", channelType)
                }
            }
        }
    }
}
