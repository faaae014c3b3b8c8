/*
 * Shows a scrollable list of delivery invoices with a search toolbar, a slide-in filter panel and
 * two spinners for status and time period, and acts as the view half of a presenter pair. User
 * events are handed to the presenter, mostly as `getListInvoice`, `handleMainAction` or one of the
 * filter setters. The presenter answers through the overridden callbacks, which fill the list, the
 * summary and the spinner titles, or open a dialog. The result of each dialog goes back to a named
 * presenter method. Two pieces of state are shared: the presenter's filter object, which the
 * spinners and the date picker change in place, and `items`, which the adapter reads directly.
 * `initViews` must have run before any list data arrives, since it registers the row binders and
 * attaches the adapter.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.navigation.NavigationFragment
import app.resources.AppResourceManager
import app.util.DateRange
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.login.dialog.DateRangePicker
import app.login.dialog.ManagerLoginDialog
import app.invoice.amountdetail.DebtWarningDialog
import app.invoice.amountdetail.ExceedInStockDialog
import app.invoice.cancelreason.CancelReasonDialog
import app.ui.codtype.ChooseCodDialog
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.dialog.partner.PartnerAmountDialog
import h.a.a.a.e.warning.AmountWarningDialog
import app.cashdrawer.sync.OpenShiftFragment
import app.delivery.invoicedetail.DeliveryInvoiceDetailFragment
import app.sale.barcode.BarcodeScanFragment
import app.inventory.adapter.EmptyDataAdapter
import app.inventory.adapter.LoadingAdapter
import app.invoice.save.TakeBillFragment
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import vn.com.cyretro.mshopsalephone.customview.swipemenu.SwipeMenuRecyclerView
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.view.delivery.listinvoice.adapter.InvoiceAdapter
import vn.com.cyretro.mshopsalephone.view.main.MainCallback
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterSettingActivity
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

class ListInvoiceFragment :NavigationFragment<DeliveryInvoiceListView>()
        , InvoiceListCallback ,MainCallback
{
    // Both counters are rewritten on every scroll event by the load-more listener in
    // `setupInvoiceList`. They are kept only so that listener can compare them.
    private var lastVisibleItem = 0
    private var totalItemCount = 0
    // Load more starts once the last visible row is within this many rows of the end of the list.
    private val visibleThreshold = 5
    // This list is shared with the adapter. showInvoices changes it in place rather than replacing
    // it.
    private val items = ItemList()
    // Binds each object in `items` by its class. The bindings for `SAInvoice`, loading rows and
    // empty-data rows are registered in `setupInvoiceList`.
    private val adapter = MultiTypeAdapter(items)

    // Every failure, including a missing activity window, is logged rather than thrown, because
    // this is called from many click handlers.
    override fun hideKeyboard() {
        try {
            activity?.let { KeyboardUtils.hideKeyboard(it) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Closes the filter panel and hides its dimmed background. After 500 ms it puts the keyboard
    // on the search field, so the user can go straight back to typing.
    private fun hideFilterView() {
        try {
            hideKeyboard()

            val animLeftToRight = AnimationUtils.loadAnimation(context, R.anim.animation_left_to_right)
            // The `!!` throws if the view is gone. The catch below logs that, so the panel simply
            // stays as it is.
            view?.findViewById<DeliveryBookFilterView>(R.id.filterViewContent)!!.startAnimation(animLeftToRight)

            view?.findViewById<View>(R.id.filterViewBackground)!!.visibility = View.GONE
            view?.findViewById<ViewGroup>(R.id.filterViewContent)!!.visibility = View.GONE

            activity?.let {
                // The lambda reads `view` again when it runs, so if the fragment's view was
                // destroyed during the delay, no keyboard is shown.
                Handler(Looper.getMainLooper()).postDelayed({
                    view?.findViewById<MSEditText>(R.id.etSearch)?.getEditText()?.let { et ->
                        KeyboardUtils.showKeyboard(it, et)
                    }
                }, 500)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Wires the panel's background tap and its Done callback. `showFilterView` assigns a new
    // `onDone` each time the panel opens, so the callback set here only handles a Done fired
    // before the panel was first opened that way.
    private fun setupFilterView() {
        try {
            view?.findViewById<View>(R.id.filterViewBackground)!!.setOnClickListener {
                hideFilterView()
            }

            view?.findViewById<DeliveryBookFilterView>(R.id.filterViewContent)!!.onDone = { filter, cashier ->
                try {
                    // The filter is stored first and the employee second, then the list is
                    // reloaded with both. The Done handler in `showFilterView` sets them in the
                    // opposite order.
                    presenter?.setFilter(filter)
                    presenter?.onEmployeeSelected(cashier)
                    presenter?.getListInvoice()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Sets up pull-to-refresh, the three row binders, the layout manager and the load-more scroll
    // listener for the invoice list.
    private fun setupInvoiceList() {
        try {
            view?.findViewById<SwipeRefreshLayout>(R.id.srfInvoice)!!.setColorSchemeResources(R.color.colorPrimary)
            view?.findViewById<SwipeRefreshLayout>(R.id.srfInvoice)!!.setOnRefreshListener {
                // A pull reloads with `isFirstInit = false`. The spinner is cleared again later by
                // `stopRefreshing` or `hideLoading`.
                view?.findViewById<SwipeRefreshLayout>(R.id.srfInvoice)!!.isRefreshing = true
                presenter?.getListInvoice(isFirstInit = false)
            }

            context?.let { ctx ->
                adapter.register(SAInvoice::class.java, InvoiceAdapter(ctx, object : InvoiceAdapter.InvoiceActionListener {
                    override fun onMoreClicked(position: Int, isShow: Boolean) {
                        if (isShow) {
                            view?.findViewById<SwipeMenuRecyclerView>(R.id.rcvInvoice)!!.openMenu(position)
                        } else {
                            view?.findViewById<SwipeMenuRecyclerView>(R.id.rcvInvoice)!!.closeMenu()
                        }
                    }

                    override fun onMainActionClicked(action: DeliveryInvoiceAction, data: SAInvoice, position: Int) {
                        presenter?.handleMainAction(action, data, position)
                    }

                    override fun onItemClicked(data: SAInvoice, position: Int) {
                        printInvoice(data)
                    }

                }))
            }

            adapter.register(LoadingAdapter::class.java, LoadingAdapter())

            // The empty-data row reads its text lazily through `getString`, so it needs the
            // fragment to be attached when it is bound.
            adapter.register(EmptyDataBinderObject::class.java, EmptyDataAdapter {
                getString(R.string.delivery_book_label_no_delivery_invoice)
            })

            val mLayoutManager = LinearLayoutManager(activity)
            view?.findViewById<SwipeMenuRecyclerView>(R.id.rcvInvoice)!!.run {
                setLayoutManager(mLayoutManager)
                // With fixed size set, item changes do not ask the RecyclerView to measure itself
                // again. `showInvoices` still calls `notifyDataSetChanged` to redraw the rows.
                setHasFixedSize(true)
                setAdapter(this@ListInvoiceFragment.adapter)
            }
            // do sự kiện load more
            view?.findViewById<SwipeMenuRecyclerView>(R.id.rcvInvoice)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        super.onScrolled(recyclerView, dx, dy)
                        totalItemCount = mLayoutManager.itemCount
                        lastVisibleItem = mLayoutManager.findLastVisibleItemPosition()
                        // For example, with 20 items and the last visible position at 15, 20 <= 15
                        // + 5 is true and a load-more request is made. This test runs on every
                        // scroll event, so a request goes out for each event while the condition
                        // holds. `lastVisibleItem > 0` skips position 0 and `NO_POSITION` (-1).
                        if (presenter != null && totalItemCount <= lastVisibleItem + visibleThreshold && lastVisibleItem > 0) {
                            presenter!!.getListInvoice(isFirstInit = false,isLoadMore = true)
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Fills the status spinner with seven fixed statuses. The row marked as selected is whichever
    // one equals the presenter's current filter status.
    private fun setupPaymentStatusSpinner() {
        try {
            val data = listOf(InvoiceStatus.ALL, InvoiceStatus.WAIT_FOR_DELIVERY, InvoiceStatus.DELIVERING, InvoiceStatus.FAIL, InvoiceStatus.WAIT_FOR_COD, InvoiceStatus.DONE, InvoiceStatus.REFUND)
            view?.findViewById<MaterialSpinner>(R.id.spnPaymentStatus)!!.apply {
                setItemDataSource(object : MaterialSpinner.ItemDataSource<InvoiceStatus> {
                    override fun getItemText(item: InvoiceStatus?): String {
                        return item?.getTitle().toString()
                    }

                    override fun isItemSelected(item: InvoiceStatus?): Boolean {
                        return item == presenter?.getFilter()?.status
                    }

                })
                setItems(data)
                setOnItemSelectedListener(object : MaterialSpinner.ItemSelectedListener<Any?> {
                    override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any?) {
                        // The status is written straight into the presenter's filter object, and a
                        // null item falls back to ALL. The spinner text is then set, `showNoData`
                        // runs, and the list is reloaded with the new status.
                        presenter?.getFilter()?.status = (item as InvoiceStatus?) ?: InvoiceStatus.ALL
                        setText(presenter?.getFilter()?.status?.getTitle())
                        presenter?.showNoData()
                        presenter?.getListInvoice()
                    }
                })
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Fills the time period spinner with eight fixed periods. A row counts as selected when its
    // `value` matches the `value` of the filter's `timeRange`.
    private fun setupTimeTypeSpinner() {
        try {
            val data = listOf(EtimeType.ALL, EtimeType.TODAY, EtimeType.YESTERDAY, EtimeType.THIS_WEEK, EtimeType.LAST_WEEK, EtimeType.THIS_MONTH, EtimeType.LAST_MONTH, EtimeType.OTHER)

            view?.findViewById<MaterialSpinner>(R.id.spnTimeType)!!.apply {
                setItemDataSource(object : MaterialSpinner.ItemDataSource<EtimeType> {
                    override fun getItemText(item: EtimeType?): String {
                        return item?.title.toString()
                    }

                    override fun isItemSelected(item: EtimeType?): Boolean {
                        return item?.value == presenter?.getFilter()?.timeRange?.value
                    }
                })
                setItems(data)
                setOnItemSelectedListener(object : MaterialSpinner.ItemSelectedListener<Any?> {
                    override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any?) {
                        // Changing the time type is fully delegated to the presenter. It may end
                        // up in showDateRangePicker for a custom range.
                        presenter?.onSortChanged((item as EtimeType?) ?: EtimeType.ALL)
                    }
                })
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Sets up the toolbar: search mode, the barcode button, keyboard handling, the search watcher,
    // and the menu, filter and status update icons.
    private fun setupToolbar() {
        view?.findViewById<MSToolBarView>(R.id.toolbar)!!.apply {
            showSearch()
            val ivScanBarCode = findViewById<AppCompatImageView>(R.id.ivScanBarCode)
            ivScanBarCode.visibility = View.VISIBLE
            val edtContent = findViewById<EditText>(R.id.edContent)
            edtContent.imeOptions = EditorInfo.IME_ACTION_DONE
            // The listener returns true for every editor action, so none of them falls through to
            // default handling. Only DONE also hides the keyboard.
            edtContent.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                }
                true
            }
            val etSearch = findViewById<MSEditText>(R.id.etSearch)
            etSearch.setInputType(InputType.TYPE_CLASS_TEXT)
            etSearch.addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Every edit of the search field, including clearing it, sends the full text to
                // the presenter's `showMessage` and then closes the filter.
                override fun afterTextChanged(p0: Editable?) {
                    try {
                        presenter?.showMessage(p0.toString())
                        presenter?.closeFilter()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            })

            setLeftIconClickListener {
                (activity as? SlideMenuActionListener)?.onAction()
            }
            setRightIconClickListener {
                try {
                    hideKeyboard()

                    // The filter panel opens 100 ms after the keyboard is asked to hide, so the
                    // two animations do not overlap.
                    Handler(Looper.getMainLooper()).postDelayed({
                        showFilterView()
                    }, 100)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            // Shows a toast right away, then turns on the loading indicator through the presenter
            // 100 ms later. Nothing else is requested here.
            setRightSecondIconClickListener {
                try {
                    hideKeyboard()
                    // Hiện toast thông báo:
                    showToast(ResourceUtils.getString2(R.string.delivery_book_msg_delivery_status_updating))
                    // Hiện thanh loading
                    Handler(Looper.getMainLooper()).postDelayed({ presenter?.showLoading() }, 100)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            // Logs an analytics event under the fixed name shown, then opens the barcode scanner.
            ivScanBarCode.setOnClickListener {
                try {
                    hideKeyboard()
                    activity?.let {
                        MISACommon.logFirebaseEvent(
                            it,
                            "MShop_Ban_hang_Quet_ma_vach"
                        )
                    }
                    showSearchDialog()
                }catch (e : Exception){
                    ExceptionLogger.logException(e)
                }
            }
        }
    }

    // Loads the panel with the presenter's filter, employees and current employee before showing
    // it. An empty `InvoiceFilter` and an empty list are used when there is no presenter.
    private fun showFilterView() {
        view?.findViewById<DeliveryBookFilterView>(R.id.filterViewContent)?.setFilterAndCashiers(
            presenter?.getFilter() ?: InvoiceFilter(),
            presenter?.getEmployees() ?: listOf(),
            presenter?.getCurrentEmployee()
        )
        view?.findViewById<DeliveryBookFilterView>(R.id.filterViewContent)?.setupListeners()
        // This replaces the `onDone` from `setupFilterView`. After the panel opens, Done also
        // closes it.
        view?.findViewById<DeliveryBookFilterView>(R.id.filterViewContent)!!.onDone = { filter, cashier ->
            try {
                presenter?.onEmployeeSelected(cashier)
                presenter?.setFilter(filter)
                presenter?.getListInvoice()
                hideFilterView()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
        // The visibility changes and the slide-in animation are posted so they run after the
        // panel's content has been set above.
        view?.findViewById<ViewGroup>(R.id.filterViewContent)?.post {
            view?.findViewById<View>(R.id.filterViewBackground)!!.visibility = View.VISIBLE
            view?.findViewById<ViewGroup>(R.id.filterViewContent)?.visibility = View.VISIBLE
            view?.findViewById<ViewGroup>(R.id.filterViewContent)?.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.animation_right_to_left
                )
            )
        }
    }

    // Opens the scanner only when a presenter exists. A scanned barcode is written into the
    // toolbar's `edContent` field, not into `etSearch`.
    private fun showSearchDialog() {
        try{
            presenter?.let {
                val fragment = BarcodeScanFragment { barcode ->
                    view?.findViewById<MSToolBarView>(R.id.toolbar)!!
                        .findViewById<EditText>(R.id.edContent).setText(barcode)
                }
                navigator?.pushFragment(fragment)
            }
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }

    }

    // Shows an alert with a single accept button that only closes it.
    override fun onStatusRejected() {
        try {
            val text = getString(R.string.delivery_msg_cancel_fail)
            val fragment = ConfirmDialog()
            fragment.setMode(DialogMode.Alert)
            fragment.setMessage(text)
            fragment.addButtons(
                ConfirmButton(
                    AppResourceManager.instance.getString(R.string.common_label_accept),
                    ButtonType.Normal) {
                    it.dismiss()
                }
            )
            fragment.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // The Gson round trip makes a separate object graph, so edits in `TakeBillFragment` do not
    // change the `data` object the caller holds. After a save, the stack pops back to this screen
    // by its tag and the list is reloaded.
    override fun showInvoiceData(data: SAInvoiceData) {
        try {
            val gson = GsonHelper.getInstance()
            val jsonString = gson.toJson(data)
            // This local name shadows the `data` parameter. From here on, `data` means the copy.
            val data = gson.fromJson(jsonString, SAInvoiceData::class.java)
            val saveFragment = TakeBillFragment.create(data, ESaleFlow.EDIT_DELIVERY)
            saveFragment.setOnInvoiceSaved{
                navigator?.popToTag(getScreenName())
                presenter?.getListInvoice()
            }
            pushFragmentDelayed(saveFragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // The first callback only closes the dialog. The second one sets `isChangeDeliveryStatus` on
    // the invoice before passing it to `handleMoreAction`, so the presenter sees the flag.
    override fun showPartnerCancelConfirm(data: SAInvoice, position: Int, callback: DeliveryInvoiceAction) {
        try {
            val confirmDialog = ConfirmDialog()
            val confirmMessage = getString(R.string.delivery_book_msg_change_delivery_status)
            confirmDialog.setMessage(confirmMessage)
            confirmDialog.setMode(DialogMode.Alert)
            confirmDialog.setCallbacks(
                {
                    it.dismiss()
                },
                {
                    data.isChangeDeliveryStatus = true
                    presenter?.handleMoreAction(data, position, callback)
                    it.dismiss()
                }
            )
            confirmDialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Pops every screen pushed above this one, using its screen name as the tag.
    override fun onActionSuccess() {
        try {
            navigator?.popToTag(getScreenName())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Shows or hides the `vDot` view inside the toolbar.
    override fun setNotificationVisible(isShow: Boolean) {
        try {
            val toolbar = view?.findViewById<MSToolBarView>(R.id.toolbar)
            val vDot = toolbar?.findViewById<View>(R.id.vDot)
            vDot?.isVisible = isShow
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // Passes whether the invoice has a connected shipping partner to the dialog as an argument.
    // The chosen party and reason are routed by action: CANCEL calls `rejectStatusChange`,
    // DELIVERY_FAIL calls `confirmStatusChange`, and any other action drops the result.
    override fun showReasonDialog(
        data: SAInvoice,
        position: Int,
        action: DeliveryInvoiceAction
    ) {
        try {
            val bundle = Bundle().apply {
                putBoolean("KEY_HAS_CONNECTED", data.hasConnectedShippingPartner)
            }
            val dialog = CancelReasonDialog().apply {
                arguments = bundle
            }
            dialog.onConfirmListener = { partyCancel, reason ->
                when (action) {
                    DeliveryInvoiceAction.CANCEL -> presenter?.rejectStatusChange(data, position, partyCancel, reason)
                    DeliveryInvoiceAction.DELIVERY_FAIL -> presenter?.confirmStatusChange(data, position, partyCancel, reason)
                    else -> {}
                }
            }
            dialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Opens the manager login in its DELETE_DEPOSIT flow. A login refreshes the list and sets the
    // invoice flag to true; a cancel sets it to false. The login name and key are not used.
    override fun showManagerConfirm(data: SAInvoice, position: Int) {
        try {
            val bundle = Bundle().apply {
                putInt("KEY_FLOW", ManagerLoginDialog.LoginFlow.DELETE_DEPOSIT.value)
            }
            val fragment = ManagerLoginDialog().apply {
                arguments = bundle
            }
            fragment.loginCallback = { loginEmployeeName, key ->
                presenter?.refreshList()
                presenter?.updateInvoiceFlag(data, position, true)
            }
            fragment.cancelCallback = {
                presenter?.updateInvoiceFlag(data, position, false)
            }
            fragment.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // The chosen card is passed to `payByCard` together with the invoice and its row position.
    override fun showPaymentMethod(data: SAInvoice, position: Int) {
        try {
            val fragment = ChooseCodDialog()
            fragment.onDone = { card ->
                presenter?.payByCard(data, position, card)
            }
            fragment.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // The amount view is made visible only for full-access roles, or when the option that hides
    // sale amounts from cashiers is off. Otherwise its visibility is left as the layout set it,
    // although its text is still filled in.
    override fun showSummary(summary: SummaryData) {
        try {
            if (RolePermissions.isFullAccess()
                || !AppSession.dbOptionValue.isNotAllowCasherViewSaleAmountInCashDrawer
            ) {
                view?.findViewById<TextView>(R.id.tvSummaryAmount)!!.visibility = View.VISIBLE
            }
            view?.findViewById<TextView>(R.id.tvSummary)!!.text = summary.totalQuantity.toString()
            view?.findViewById<TextView>(R.id.tvSummaryAmount)!!.text =
                NumberFormatter.formatAmount(summary.totalAmount)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Passes the invoice's current shipping partner amount to the dialog as `KEY_PARTNER_AMOUNT`.
    // The amount entered comes back through `updateAmount`.
    override fun showAmountInput(data: SAInvoice, position: Int) {
        try {
            val fragment = PartnerAmountDialog()
            var bundle = Bundle()
            bundle.putDouble("KEY_PARTNER_AMOUNT", data.shippingPartnerAmount)
            fragment.arguments = bundle
            fragment.onDone = { amount ->
                presenter?.updateAmount(data, position, amount)
            }
            fragment.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // `callBack` is only called with true, once the shift is reported open. If the user leaves the
    // shift screen some other way, it is never called. Nothing happens when there is no navigator.
    override fun showOpenShift(callBack: (Boolean) -> Unit) {
        try {
            navigator?.let {
                val fragment = OpenShiftFragment()
                fragment.setOnOpenedCallback {
                    callBack.invoke(true)
                }
                it.pushFragment(fragment)
            }
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }

    }

    // `handleBuildInvoice` runs whenever the warning dialog's `dismissCallback` fires, so building
    // the invoice goes on after the warning is closed.
    override fun showCompleteDelivery(data: SAInvoice, position: Int, action: DeliveryInvoiceAction) {
        try {
            val fragment = DebtWarningDialog()
            fragment.dismissCallback = {
                presenter?.handleBuildInvoice(data, position, action)
            }
            fragment.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Puts the current filter back into the spinner titles. For example, an OTHER period shows
    // "from - to" built from the filter's dates, while any other period shows its own title.
    override fun showEmptyState() {
        presenter?.let{
            view?.findViewById<MaterialSpinner>(R.id.spnPaymentStatus)!!.text = it.getFilter().status.getTitle()
            if (it.getFilter().timeRange == EtimeType.OTHER) {
                val dateRange = it.getFilter().dateRange
                showTimeRangeTitle(DateFormatter.formatDisplayDate(dateRange.fromDate) + " - " + DateFormatter.formatDisplayDate(dateRange.toDate))
            } else {
                showTimeRangeTitle(it.getFilter().timeRange.title)
            }
        }
    }

    override fun showLoading() {
        try {
            // Posted so that calls made off the main thread, or before layout, still change
            // visibility on the view's queue.
            view?.findViewById<View>(R.id.vLoading)!!.post {
                view?.findViewById<View>(R.id.vLoading)?.visibility = View.VISIBLE
            }
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // The first callback resets the invoice flag to false. The second one deletes the invoice
    // through `onInvoiceDeleted`. Both then close the dialog.
    override fun showDepositRefund(data: SAInvoice, position: Int, message: String) {
        try {
            val fragment = ConfirmDialog()
            fragment.setMode(DialogMode.Alert)
            fragment.setMessage(message)
            fragment.setCallbacks( {
                presenter?.updateInvoiceFlag(data, position, false)
                it.dismiss()
            }, {
                presenter?.onInvoiceDeleted(data, position)
                it.dismiss()
            })
            fragment.show(childFragmentManager, "")
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // Despite its name, this opens the invoice detail screen. It hides the keyboard first, and
    // coming back from the detail screen reloads the list.
    fun printInvoice(saInvoice: SAInvoice) {
        try {
            activity?.let { MISACommon.hideKeyboard(it) }

            val deliveryBookDetailFragment = DeliveryInvoiceDetailFragment.newInstance(saInvoice)
            deliveryBookDetailFragment.backAction = {
                presenter?.getListInvoice(false, false)
            }
            pushFragmentDelayed(deliveryBookDetailFragment)
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        hideLoading()
    }

    // Without rights to see every employee the cashier picker of the filter panel is hidden.
    override fun hideEmployeeFilter() {
        try {
            view?.findViewById<DeliveryBookFilterView>(R.id.filterViewContent)?.hideCashierSpinner()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showSerialConflict(message: String) {
        showMessageDialog(message)
    }

    // Unselecting an invoice whose shipping partner is connected asks first; agreeing goes on
    // with the change.
    override fun showCancelShippingConfirm(saInvoice: SAInvoice, index: Int, isSelected: Boolean) {
        try {
            val confirmDialog = ConfirmDialog()
            confirmDialog.setMessage(getString(R.string.delivery_book_msg_change_delivery_status))
            confirmDialog.setMode(DialogMode.Alert)
            confirmDialog.setCallbacks(
                {
                    it.dismiss()
                },
                {
                    presenter?.updateSelected(saInvoice, index, isSelected)
                    it.dismiss()
                }
            )
            confirmDialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Opens the invoice the action was taken on.
    override fun openInvoice(saInvoice: SAInvoice, index: Int, action: DeliveryInvoiceAction?, flow: EDeliveryFlow?) {
        // The action and flow arguments are ignored. Every action opens the same detail screen.
        printInvoice(saInvoice)
    }

    override fun createPresenter(): DeliveryInvoiceListView {
        return ListInvoicePresenter(this, DeliveryBookFilterRepositoryImpl())
    }

    // The message depends on `isConnectedNetwork`: one text when online and one when offline, each
    // formatted with `vendorName`. Only the first button goes on and selects the invoice; the
    // cancel button just closes the dialog.
    override fun onDeliveryUpdated(
        vendorName: String,
        isConnectedNetwork: Boolean,
        data: SAInvoice,
        position: Int
    ) {
        try {
            val content = if (isConnectedNetwork) getString(R.string.take_bill_msg_warning_not_authen_vendor, vendorName) else getString(R.string.take_bill_msg_warning_delivery_offline, vendorName)
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Alert)
            dialog.setMessage(content)
            dialog.setVertical()
            dialog.addButtons(
                ConfirmButton(
                    AppResourceManager.instance.getString(R.string.take_bill_msg_warning_delivery_offline2),
                    ButtonType.Normal) {
                    presenter?.updateSelected(data, position, true)
                    it.dismiss()
                },
                ConfirmButton(
                    AppResourceManager.instance.getString(R.string.common_label_cancel),
                    ButtonType.Alert) {
                    it.dismiss()
                },
            )
            dialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Public entry point that reloads the list with the presenter's default arguments. It does
    // nothing when there is no presenter.
    fun reloadInvoices() {
        try {
            presenter?.getListInvoice()
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // The swap runs on the list view's queue. Clearing and refilling the shared `items` in place
    // keeps the adapter pointing at the same list. If the view is gone, nothing is posted and the
    // new data is dropped.
    override fun showInvoices(itemList: ItemList) {
        try {
            view?.findViewById<SwipeMenuRecyclerView>(R.id.rcvInvoice)?.post{
                try {
                    items.clear()
                    items.addAll(itemList)
                    adapter.notifyDataSetChanged()
                }catch (e : Exception){
                    ExceptionLogger.logException(e)
                }
            }
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // Waits 500 ms before stopping the pull spinner and hiding the loading view, so a fast
    // response does not make the indicator flicker.
    override fun stopRefreshing() {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                view?.findViewById<SwipeRefreshLayout>(R.id.srfInvoice)?.isRefreshing = false
                hideLoading()
            }, 500)
        }catch (e :Exception){
            ExceptionLogger.logException(e)
        }
    }

    // A delivery was completed: the printer-not-set-up prompt shows. Confirming opens
    // PrinterSettingActivity.
    override fun onInvoiceCompleted() {
        // The first callback is empty. The second one closes the dialog and starts
        // `PrinterSettingActivity` from the dialog's context.
        val fragment = ConfirmDialog()
        fragment.setMessage(AppResourceManager.instance.getString(R.string.title_printer_not_setting))
        fragment.setCallbacks( {
        }, {
            it.dismiss()
            it.startActivity(Intent(it.context, PrinterSettingActivity::class.java))
        })
        fragment.show(childFragmentManager, null)
    }

    // Shows the stock check result with `setWarningOnly(false)`. Continuing applies the pending
    // selection change through `updateInvoiceState`.
    override fun onInvoiceRequest(
        data: CheckItemInStockBL.CheckResult.LotResult,
        invoiceData: SAInvoice,
        position: Int,
        isSelected: Boolean
    ) {
        try {
            val fragment = ExceedInStockDialog()
            fragment.setData(data)
            fragment.setWarningOnly(false)
            fragment.setOnContinue {
                presenter?.updateInvoiceState(invoiceData, position, isSelected)
            }
            fragment.show(childFragmentManager, null)
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // Stops the pull spinner as well as hiding the loading view. This covers refreshes that finish
    // without a call to `stopRefreshing`.
    override fun hideLoading() {
        try {
            view?.findViewById<View>(R.id.vLoading)!!.post {
                view?.findViewById<SwipeRefreshLayout>(R.id.srfInvoice)?.isRefreshing = false
                view?.findViewById<View>(R.id.vLoading)?.visibility = View.GONE
            }
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // Passes the dialog's boolean straight to whichever callback matches the button, then closes
    // the dialog. A null callback only closes it.
    override fun showInvoiceValueConfirm(onYes: ((Boolean) -> Unit)?, onNo: ((Boolean) -> Unit)?) {
        try {
            val dialog = AmountWarningDialog()
            dialog.setOnYesListener {
                onYes?.invoke(it)
                dialog.dismiss()
            }
            dialog.setOnNoListener {
                onNo?.invoke(it)
                dialog.dismiss()
            }
            dialog.show(childFragmentManager, "")
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    override fun updateInvoiceData(data: SAInvoiceData, position: Int) {
        try {
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Alert)
            // A null `saInvoice` throws here, and the catch logs it, so no dialog appears. A null
            // `refNo` is shown as an empty string in the message.
            val refNo = data.saInvoice!!.refNo ?: ""
            dialog.setMessage(ResourceUtils.getFormattedString(R.string.delivery_book_popup_delete_invoice_message, refNo))
            dialog.setCallbacks( {
                it.dismiss()
            }, {
                it.dismiss()
                // The dialog is closed before `onInvoiceDataLoaded` runs. The cancel path only
                // closes it.
                presenter?.onInvoiceDataLoaded(data, position)
            })
            dialog.show(childFragmentManager, "")
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // Opens the picker on the filter's current range. Picking a range changes the filter in place
    // to OTHER with the new dates, reloads the list and writes "from - to" into the time spinner.
    override fun showDateRangePicker() {
        try {
            val dateRangePicker = DateRangePicker()
            dateRangePicker.setFromDate(presenter?.getFilter()?.dateRange?.fromDate)
            dateRangePicker.setToDate(presenter?.getFilter()?.dateRange?.toDate)
            dateRangePicker.show(context, object : DateRangePicker.DateRangeListener {
                override fun onDateRangeSelected(from: Date, to: Date) {
                    presenter?.getFilter()?.timeRange = EtimeType.OTHER
                    presenter?.getFilter()?.dateRange = DateRange(from, to)
                    presenter?.getListInvoice()
                    showTimeRangeTitle(DateFormatter.formatDisplayDate(from) + " - " + DateFormatter.formatDisplayDate(to))
                }
            })
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // Writes the given text into the time type spinner.
    override fun showTimeRangeTitle(title: String?) {
        try {
            view?.findViewById<MaterialSpinner>(R.id.spnTimeType)?.text = title
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // Only sets up the filter panel's listeners again. The invoice list itself is not reloaded
    // here.
    override fun reloadList() {
        try {
            view?.findViewById<DeliveryBookFilterView>(R.id.filterViewContent)!!.setupListeners()
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    // Always answers false when the base class asks whether back is allowed.
    override fun isBackAllowed(): Boolean {
        return false
    }

    // The toolbar, filter panel, spinners and list are set up in order before `dismissDialog` is
    // called. All adapter bindings exist before the presenter can deliver rows. The catch means a
    // failure stops the remaining setup steps and is only logged.
    override fun initViews() {
        try{
            setupToolbar()
            setupFilterView()
            setupTimeTypeSpinner()
            setupPaymentStatusSpinner()
            setupInvoiceList()
            presenter?.dismissDialog()
        }catch (e : Exception){
            ExceptionLogger.logException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResId() = R.layout.fragment_delivery_book

    override fun initListeners() {
    }

}
