/*
 * Shows a paged, pull-to-refresh list of return invoices for a chosen branch and time range, with
 * totals, a search toolbar and a quick-return button. The fragment is the view side of a presenter
 * pair. It passes spinner picks, date ranges, scroll and refresh gestures to the presenter. The
 * presenter calls back through the show and hide methods to fill the shared item list, the totals
 * and the loading states. A tapped row or the quick-return button pushes a sale-flow screen, and a
 * money event for a return flow reloads the list and pops back here.
 */
package app.sollalio.list

import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.enummap.phoneresult.SelectItemReturnFragment
import app.inventory.adapter.EmptyDataAdapter
import app.inventory.adapter.LoadingAdapter
import app.login.dialog.DateRangePicker
import app.sales.inventory.SaleFragment
import app.util.DateRange
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.UiHelper
import java.util.Date
import kotlinx.android.synthetic.main.fragment_list_invoice_return.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sale.invoice.returnlist.SollaLioAdapter
import sale.invoice.returnlist.TimeStampAdapter
import sync.observer.ObserverSyncHelper
import sync.observer.SyncObserver
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import vn.com.cyretro.mshopsalephone.entities.BinderObject
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.event.PopToListSollaLio
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Registers itself as a sync observer and as an EventBus subscriber in initViews, and both
 * registrations are undone in onDestroy.
 */
class SollaLioListFragment : NavigationFragment<ExchangeInvoiceView>(), ExchangeSummaryView, SyncObserver {

    /**
     * Shared backing list for the adapter; only hideProgress replaces its contents, always with
     * the presenter's current paging view.
     */
    private val items = ItemList()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Number of rows from the end at which the scroll listener asks for the next page.
     */
    private val threshold = 5

    /**
     * Both values are rewritten on every scroll callback and read only inside that callback.
     */
    private var lastVisiblePosition = 0
    private var itemCount = 0

    override fun getLayoutResId() = R.layout.fragment_list_invoice_return

    override fun initViews() {
        try {
            // Subscribes to changes of the DBOptionValue table only, so onDataChanged can refresh
            // the quick-return button when that option changes during sync.
            ObserverSyncHelper.getInstance().register(
                this,
                arrayOf(
                    "DBOptionValue"
                )
            )

            // Must stay paired with the unregister in onDestroy, or the destroyed fragment would
            // keep receiving PopToListSollaLio and TakeMoneyEvent.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

        // Views are set up before reloadData, so presenter callbacks that arrive later find the
        // spinners, toolbar and RecyclerView already wired.
        try {
            setupToolbar()
            setupTimeSpinner()
            setupRecyclerView()
            updateQuickReturnButton()

            presenter?.reloadData()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
    }

    override fun hideKeyboard() {
        try {
            activity?.run { KeyboardUtils.hideKeyboard(this) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The button stays visible in both states; when the option is off it is tinted grey and its
     * click listener is removed, so a tap does nothing.
     */
    private fun updateQuickReturnButton() {
        try {
            if (!AppSession.dbOptionValue.allowQuickExchangeReturn) {
                context?.run {
                    fabQuickReturn.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this, R.color.greyDark100))
                }

                fabQuickReturn.setOnClickListener(null)
            } else {
                context?.run {
                    fabQuickReturn.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, vn.com.cyretro.ismaclibrary.R.color.colorPrimary)
                    )
                }

                UiHelper.setSafeClickListener(fabQuickReturn, View.OnClickListener {
                    navigateToQuickReturn()
                })
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupRecyclerView() {
        try {

            // 1. Setup SwipeRefresh
            srfSollaLio.setColorSchemeResources(vn.com.cyretro.ismaclibrary.R.color.colorPrimary)
            // The refresh spinner is turned on here and turned off again in hideLoading once the
            // presenter finishes loading.
            srfSollaLio.setOnRefreshListener {
                srfSollaLio.isRefreshing = true
                presenter?.loadInvoices(false)
            }

            // The presenter's hasMoreData, page and page size are read once at setup and passed as
            // plain values; if the presenter is null, false and -1 are used instead.
            adapter.register(
                SASollaLio::class.java, SollaLioAdapter(
                    presenter?.hasMoreData() ?: false,
                    presenter?.getCurrentPage() ?: -1,
                    presenter?.getPageSize() ?: -1
                )
                { sair ->
                    navigateToReturnDetail(sair)
                }
            )
            // register for timestamp, loading
            adapter.register(LoadingAdapter::class.java, LoadingAdapter())
            adapter.register(BinderObject::class.java, TimeStampAdapter())

            // register for other data
            adapter.register(EmptyDataBinderObject::class.java, EmptyDataAdapter{getString(R.string.list_sainvoice_return_msg_no_data)})

            // 2. Setup RecyclerView with Pagination
            val layoutManager = LinearLayoutManager(activity)

            // Inside run, the bare name adapter would refer to the RecyclerView's own property, so
            // the fragment's adapter is qualified with this@SollaLioListFragment.
            rcvSollaLio.run {
                this.layoutManager = layoutManager
                setHasFixedSize(true)
                adapter = this@SollaLioListFragment.adapter
            }

            // Load more when scroll to bottom
            rcvSollaLio.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Example: with 20 items and the last visible row at 15, 20 <= 15 + 5 holds, so a
                // load-more is requested; at row 14 it does not.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        super.onScrolled(recyclerView, dx, dy)
                        itemCount = layoutManager.itemCount
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

                        if (presenter != null && itemCount <= (lastVisiblePosition + threshold)) {
                            // findLastVisibleItemPosition returns -1 (NO_POSITION) when nothing is
                            // laid out, so this guard blocks load-more calls on an empty list and
                            // while only the first row is visible.
                            if (lastVisiblePosition > 0) {
                                presenter?.loadInvoices(isByFilterDate = false, isLoadMore = true)
                            }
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

    private fun setupTimeSpinner() {
        try {
            val timeState = listOf(
                EtimeType.TODAY,
                EtimeType.YESTERDAY,
                EtimeType.BEFORE_YESTERDAY,
                EtimeType.THIS_WEEK,
                EtimeType.OTHER
            )

            spnTimeType.setItemDataSource(TimeTypeSource())
            spnTimeType.setItems(timeState)

            // The listener is cast to ItemSelectedListener<Any?> to match the spinner's setter;
            // because generic types are erased, the cast succeeds at run time.
            spnTimeType.setOnItemSelectedListener(@Suppress("UNCHECKED_CAST") (object : MaterialSpinner.ItemSelectedListener<EtimeType> {
                override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: EtimeType?) {
                    // A null selection falls back to ALL.
                    val timeType = item ?: EtimeType.ALL
                    presenter?.setInvoiceStatus(timeType)

                    // For OTHER, the spinner text is not set to the title here, because
                    // showProgress writes the chosen date range into it instead.
                    if (timeType != EtimeType.OTHER) {
                        spnTimeType?.text = timeType.title
                    }
                }
            }) as MaterialSpinner.ItemSelectedListener<Any?>)

            spnTimeType.setSelectedIndex(0)

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupToolbar() {
        toolbar.findViewById<EditText>(R.id.edContent).imeOptions = EditorInfo.IME_ACTION_DONE
        toolbar.findViewById<LinearLayout>(R.id.llSearch).visibility = View.GONE
        // Returning true consumes every editor action, not only DONE, so the IME never performs
        // its default action on this field.
        toolbar.findViewById<EditText>(R.id.edContent).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
            }

            true
        }

        toolbar.findViewById<MSEditText>(R.id.etSearch).setInputType(InputType.TYPE_CLASS_TEXT)
        toolbar.findViewById<MSEditText>(R.id.etSearch).addTextWatcher(object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    presenter?.showMessage(s.toString())
                    presenter?.clearSearch()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

        })

        toolbar.setLeftIconClickListener {
            (activity as? SlideMenuActionListener)?.onAction()
        }

        // btnRight is only visible while search is open; tapping it closes search and reloads the
        // invoice list without the date filter.
        toolbar.findViewById<TextView>(R.id.btnRight).setOnClickListener {
            try {
                closeSearch()
                presenter?.loadInvoices(isByFilterDate = false)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        toolbar.setRightIconClickListener {
            openSearch()
        }
    }

    private fun navigateToQuickReturn() {
        try {
            // Starts a quick return with an empty SAInvoiceData; when that flow later posts a
            // TakeMoneyEvent, onEvent reloads this list and pops back to it.
            val fragment = SaleFragment.newInstance(
                flow = ESaleFlow.QUICK_RETURN,
                invoiceData = SAInvoiceData(),
                autoPromotion = null,
                pricePolicyBL = null
            )
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Called from a row tap in SollaLioAdapter.
     */
    private fun navigateToReturnDetail(saSollaLio: SASollaLio) {
        try {
            // Without a network connection, a warning toast is shown and no screen is pushed.
            if (!MISACommon.isNetworkConnected()) {
                showToast(
                    ResourceUtils.getString(R.string.ship_info_message_no_network),
                    MessageType.WARNING
                )
                return
            }

            val fragment = SelectItemReturnFragment.newInstance(
                branchId = presenter?.getBranchName().orEmpty(),
                branchName = presenter?.getSearchKeyword().orEmpty(),
                sollaLio = saSollaLio
            )
            // The keyboard is hidden before the push, so it does not stay open over the next
            // screen.
            hideKeyboard()
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setNotificationVisible(isShow: Boolean) {
        try {
            toolbar?.findViewById<View>(R.id.vDot)?.isVisible = isShow
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Reverses openSearch: clears and unfocuses the search text, shows the title again, hides
     * btnRight and turns off the presenter's loading flag.
     */
    private fun closeSearch() {
        try {
            hideKeyboard()
            toolbar.findViewById<MSEditText>(R.id.etSearch).clearText()
            toolbar.findViewById<MSEditText>(R.id.etSearch).clearFocus()
            toolbar.showTitle()
            toolbar.findViewById<TextView>(R.id.btnRight).visibility = View.GONE
            presenter?.setLoadingVisible(false)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun showKeyboard(et: EditText) {
        try {
            context?.let { KeyboardUtils.showKeyboard(it, et) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    private fun openSearch() {
        try {
            val t = toolbar
            t.showSearch()
            t.findViewById<TextView>(R.id.btnRight).visibility = View.VISIBLE
            presenter?.setLoadingVisible(true)
            // The inner edContent EditText is looked up inside etSearch, and that view is the one
            // that receives focus for the keyboard.
            showKeyboard(t.findViewById<MSEditText>(R.id.etSearch).findViewById<EditText>(R.id.edContent))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The quantity is shown as a plain integer string, while the amount goes through
     * NumberFormatter.
     */
    override fun showSummary(summaryData: SummaryData) {
        try {
            tvSummaryQuantity.text = summaryData.totalQuantity.toString()
            tvSummaryAmount.text = NumberFormatter.formatAmount(summaryData.totalAmount)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showBranches(branches: List<Branch>) {
        try {
            // The branch spinner is shown only when the exchange-other-branches option is on and
            // the list is not empty; it is still filled with items when hidden.
            spnBranch.visibility =
                if (AppSession.dbOptionValue.allowExchangeOtherBranches && branches.isNotEmpty()) View.VISIBLE else View.GONE
            spnBranch.setItemDataSource(object : MaterialSpinner.ItemDataSource<Branch> {
                override fun getItemText(item: Branch?): String {
                    return item?.branchName ?: ""
                }
                override fun isItemSelected(item: Branch?): Boolean {
                    return item?.branchID.equals(presenter?.getBranchName(), ignoreCase = true)
                }
            })
            spnBranch.setItems(branches)

            // Set up listener
            spnBranch.setOnItemSelectedListener(@Suppress("UNCHECKED_CAST") (object : MaterialSpinner.ItemSelectedListener<Branch> {
                override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Branch?) {
                    // A null selection is ignored; otherwise the spinner text is updated, the
                    // branch is stored in the presenter, and invoices are reloaded for it.
                    item?.let {
                        spnBranch.text = it.branchName

                        presenter?.selectBranch(it)
                        presenter?.loadInvoices()
                    }
                }
            }) as MaterialSpinner.ItemSelectedListener<Any?>)

            // Index 0 is the fallback. The loop then picks the first branch whose ID matches the
            // session branch ID, ignoring case, and stops there. If nothing matches, selectBranch
            // is not called from this loop.
            spnBranch.setSelectedIndex(0)
            for ((index, branch) in branches.withIndex()) {
                if (branch.branchID.equals(SessionCache.instance.branchId, ignoreCase = true)) {
                    spnBranch.setSelectedIndex(index)
                    spnBranch.setText(branch.branchName)
                    presenter?.selectBranch(branch)
                    return
                }
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Popup SelectDate of TimeType
    override fun showProgress() {
        // Opens a date range picker pre-filled with the presenter's current from and to dates.
        try {
            val dialog = DateRangePicker()
            dialog.setFromDate(presenter?.getInvoiceAdapter()?.fromDate)
            dialog.setToDate(presenter?.getInvoiceAdapter()?.toDate)
            dialog.show(context, object : DateRangePicker.DateRangeListener {
                override fun onDateRangeSelected(startDate: Date, endDate: Date) {
                    // The order matters: the filter type and range are stored before the load, so
                    // loadInvoices(isByFilterDate = true) uses the new range. Afterwards the
                    // spinner text shows the range, for example "01/02 - 05/02" in the format of
                    // formatDisplayDate.
                    presenter?.setFilterType(EtimeType.OTHER)
                    presenter?.setAdapter(DateRange(startDate, endDate))
                    presenter?.loadInvoices(isByFilterDate = true)

                    val text = "${DateFormatter.formatDisplayDate(startDate)} - ${
                        DateFormatter.formatDisplayDate(
                            endDate
                        )
                    }"
                    spnTimeType?.text = text
                }
            })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Only makes the summary amount visible; the empty-list row itself comes from
     * EmptyDataBinderObject items in the paging view.
     */
    override fun showEmpty() {
        try {
            tvSummaryAmount.visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showLoading() {
        try {
            vLoading?.visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideProgress() {
        try {
            // The item swap is posted to the RecyclerView's queue, so it runs on the main thread
            // after the current callback. If the view is already gone, nothing is posted.
            rcvSollaLio?.post {
                try {
                    items.clear()
                    // The list is cleared first and then refilled, so a null presenter leaves an
                    // empty list followed by a full notifyDataSetChanged.
                    items.addAll(presenter?.getPagingView() ?: ItemList())
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoading() {
        try {
            // Ends both the pull-to-refresh spinner started in setupRecyclerView and the overlay
            // shown by showLoading.
            srfSollaLio?.isRefreshing = false
            vLoading?.visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createPresenter(): ExchangeInvoiceView = ReturnInvoicePresenter(this, ExchangeInvoiceRepository())

    /**
     * Spinner data source for the time filter. Each item shows its title, and no item is ever
     * reported as selected by the source.
     */
    class TimeTypeSource : MaterialSpinner.ItemDataSource<EtimeType?> {
        override fun getItemText(item: EtimeType?): String {
            return item?.title.toString()
        }

        override fun isItemSelected(item: EtimeType?): Boolean {
            return false
        }

    }

    /**
     * Returns false for every back request, so back navigation is never allowed from this screen.
     */
    override fun isBackAllowed(): Boolean = false

    override fun onDataChanged(listTableChange: List<String>) {
        try {
            // ⭐ Check if DBOptionValue table was changed
            if (listTableChange.contains("DBOptionValue")) {
                updateQuickReturnButton()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(popToListSollaLio: PopToListSollaLio?) {
        try {
            // Pops the navigation stack back to this fragment's own tag, removing any screens
            // pushed above it.
            navigator?.popToTag(getScreenName())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TakeMoneyEvent) {
        try {
            // Only the three return flows trigger a reload and pop; money events from other flows
            // are ignored here.
            if (event.flow == ESaleFlow.RETURN || event.flow == ESaleFlow.QUICK_RETURN || event.flow == ESaleFlow.RETURN_TO_SALE) {
                presenter?.loadInvoices()
                navigator?.popToTag(getScreenName())
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun onDestroy() {
        try {
            // Both unregistrations come before super.onDestroy(), so no sync or bus callback
            // reaches the fragment while it is being torn down.
            ObserverSyncHelper.getInstance().unregister(this)
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

        super.onDestroy()
    }

}
