/*
 * Shows a paged invoice list that can be filtered and searched, and opens the screens for each
 * invoice's actions. initViews builds the toolbar, the filter spinners and the list, and only then
 * calls the presenter. The presenter answers through the InvoiceDetailView methods.
 * showDetailEmpty copies its rows into items, showSummary fills the totals and hideDetail stops
 * the loading indicators. A tap on a row goes to handlerGoToScreen. The presenter then calls
 * showInvoice (manager login), showInvoiceData (edit), showPayments (detail) or showInvoiceWithRef
 * (cancel), and each of those screens calls refreshList on its way back. The keyword field is
 * shared between the search box and the empty-state row.
 */
package app.invoice.list

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.navigation.NavigationFragment
import app.inventory.adapter.LoadingAdapter
import app.invoice.cancel.CancelInvoiceDialog
import app.invoice.detail.InvoiceDetailFragment
import app.invoice.save.TakeBillFragment
import app.login.dialog.DateRangePicker
import app.login.dialog.ManagerLoginDialog
import app.sales.invoice.list.EmptyInvoiceAdapter
import app.sales.invoice.list.InvoiceAdapter
import app.util.DateRange
import app.util.ExceptionLogger
import app.util.NumberFormatter
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.InvoiceAction2
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils

/**
 * The invoice list (slide menu "Bill list"): the invoices of a period with their totals, filtered
 * by date and payment status and searched by number or customer. [InvoiceListPresenter] holds the
 * rows; a row opens the invoice's detail, and its edit and cancel icons the same actions as there.
 */
class InvoiceListFragment : NavigationFragment<InvoiceListView>(), InvoiceDetailView {

    /** A copy of the presenter's rows, replaced on the main thread whenever it reloads. */
    private val items = ItemList()
    private val adapter = MultiTypeAdapter(items)
    private var keyword = ""

    override fun getLayoutResId(): Int = R.layout.fragment_invoice_list

    /**
     * The presenter is built with the online source, so every list it returns comes from that
     * source.
     */
    override fun createPresenter(): InvoiceListView = InvoiceListPresenter(this, OnlineInvoiceSourceImpl())

    /**
     * The toolbar, spinners and adapter binders are all set up before the presenter is first
     * called, so any rows it hands back through showDetailEmpty already have a registered binder
     * and the views it touches exist.
     */
    override fun initViews() {
        try {
            setupToolbar()
            setupFilters()
            setupList()
            presenter?.showEmptyState()
            presenter?.handlerGetListInvoice()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
    }

    /**
     * The toolbar is looked up on every call. requireView throws if this runs while the fragment
     * has no view.
     */
    private fun toolbar() = requireView().findViewById<MSToolBarView>(R.id.toolbar)

    private fun setupToolbar() {
        val toolbar = toolbar()
        toolbar.setLeftIconClickListener { (activity as? SlideMenuActionListener)?.onAction() }
        // Opening the search also shows btnRight, which is the only way back to the title.
        toolbar.setRightIconClickListener {
            toolbar.showSearch()
            toolbar.findViewById<TextView>(R.id.btnRight).visibility = View.VISIBLE
        }
        // Closing the search hides the keyboard, clears the box, brings the title back and hides
        // this button again.
        toolbar.findViewById<TextView>(R.id.btnRight).setOnClickListener {
            activity?.let { KeyboardUtils.hideKeyboard(it) }
            toolbar.findViewById<MSEditText>(R.id.etSearch).clearText()
            toolbar.showTitle()
            it.visibility = View.GONE
        }
        // Typing searches the local list (debounced by the presenter); the empty state then offers
        // the online search.
        toolbar.findViewById<MSEditText>(R.id.etSearch).addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    // The text is trimmed, and a null Editable gives an empty keyword. The value
                    // is kept in a field because the empty-state row reads it later, when it is
                    // bound.
                    keyword = s?.toString()?.trim().orEmpty()
                    presenter?.showError(keyword)
                    presenter?.refreshList()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })
    }

    /**
     * The listeners are typed to their item class but the spinner takes an Any? listener, so they
     * are cast. Generics are erased at runtime, so the cast itself never fails.
     */
    @Suppress("UNCHECKED_CAST")
    private fun setupFilters() {
        val spnTime = requireView().findViewById<MaterialSpinner>(R.id.spnTimeType)
        spnTime.setItemDataSource(object : MaterialSpinner.ItemDataSource<EtimeType> {
            override fun getItemText(item: EtimeType?): String = item?.title.orEmpty()
            // No period is ever marked as selected in the drop-down.
            override fun isItemSelected(item: EtimeType?): Boolean = false
        })
        spnTime.setItems(listOf(EtimeType.TODAY, EtimeType.YESTERDAY, EtimeType.THIS_WEEK, EtimeType.LAST_WEEK,
            EtimeType.THIS_MONTH, EtimeType.LAST_MONTH, EtimeType.OTHER))
        spnTime.text = EtimeType.TODAY.title
        spnTime.setOnItemSelectedListener(object : MaterialSpinner.ItemSelectedListener<EtimeType> {
            override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: EtimeType?) {
                // A null item falls back to TODAY.
                presenter?.handlerInvoiceActionDone(item ?: EtimeType.TODAY)
            }
        } as MaterialSpinner.ItemSelectedListener<Any?>)

        val spnStatus = requireView().findViewById<MaterialSpinner>(R.id.spnPaymentStatus)
        spnStatus.setItemDataSource(object : MaterialSpinner.ItemDataSource<InvoiceStatus> {
            override fun getItemText(item: InvoiceStatus?): String = item?.getTitle().orEmpty()
            // A status is marked selected when it equals the presenter's current view mode.
            override fun isItemSelected(item: InvoiceStatus?): Boolean = item == presenter?.getViewMode()
        })
        spnStatus.setItems(listOf(InvoiceStatus.ALL, InvoiceStatus.PAID, InvoiceStatus.DEBIT, InvoiceStatus.CANCELED))
        spnStatus.text = InvoiceStatus.ALL.getTitle()
        spnStatus.setOnItemSelectedListener(object : MaterialSpinner.ItemSelectedListener<InvoiceStatus> {
            override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: InvoiceStatus?) {
                val status = item ?: InvoiceStatus.ALL
                // The mode is stored and the spinner title set before handlerGetListInvoice is
                // called. A null item counts as ALL.
                presenter?.setViewMode(status)
                view.text = status.getTitle()
                presenter?.handlerGetListInvoice()
            }
        } as MaterialSpinner.ItemSelectedListener<Any?>)
    }

    private fun setupList() {
        // Each class that can appear in items needs a binder here: invoice rows, the loading row
        // and the empty-state row.
        adapter.register(SAInvoice::class.java, InvoiceAdapter(
            onItemClick = { presenter?.handlerGoToScreen(it, InvoiceAction2.DETAIL_INVOICE) },
            onEditClick = { presenter?.handlerGoToScreen(it, InvoiceAction2.EDIT_INVOICE) },
            onCancelClick = { presenter?.handlerGoToScreen(it, InvoiceAction2.CANCEL_INVOICE) }
        ))
        adapter.register(LoadingAdapter::class.java, LoadingAdapter())
        adapter.register(EmptyDataBinderObject::class.java, EmptyInvoiceAdapter(
            messageProvider = { getString(R.string.invoice_list_msg_no_data) },
            // The online search is offered for a typed number that the list does not hold, until
            // it has run.
            searchVisibleProvider = { keyword.isNotEmpty() && presenter?.isLoading() == false },
            onSearchClick = { presenter?.hideLoading() }
        ))
        val layoutManager = LinearLayoutManager(activity)
        val rcv = requireView().findViewById<RecyclerView>(R.id.rcvInvoice)
        rcv.layoutManager = layoutManager
        rcv.adapter = adapter
        rcv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // If the list is empty, findLastVisibleItemPosition returns -1, and last > 0 also
                // skips the case where only the first row is visible. Example: with 20 items and
                // row 15 visible last, 20 <= 20, so the next page is requested. The call repeats
                // on every scroll event for as long as this holds.
                val last = layoutManager.findLastVisibleItemPosition()
                if (last > 0 && layoutManager.itemCount <= last + 5) {
                    presenter?.handlerGetListInvoice(false, true)
                }
            }
        })
        // A pull-to-refresh reloads with both flags false. hideDetail later stops the spinner.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srfInvoice).setOnRefreshListener {
            presenter?.handlerGetListInvoice(false, false)
        }
    }

    // ─── InvoiceDetailView ──────────────────────────────────────────────────

    /**
     * The user may not edit or cancel on their own: a manager logs in, and the action goes on in
     * the manager's name.
     */
    override fun showInvoice(invoice: SAInvoice?, isEtime: Boolean) {
        try {
            // A null invoice opens nothing.
            invoice ?: return
            val dialog = ManagerLoginDialog()
            dialog.arguments = Bundle().apply {
                // isEtime picks the login flow: true asks for an edit, false for a delete.
                putInt("KEY_FLOW", (if (isEtime) ManagerLoginDialog.LoginFlow.EDIT_INVOICE
                else ManagerLoginDialog.LoginFlow.DELETE_INVOICE).value)
            }
            // After the manager logs in, the same action is sent again, now carrying the manager's
            // id and name, and the action matches the login flow chosen above.
            dialog.loginCallback = { userId, userName ->
                presenter?.handlerGoToScreen(invoice,
                    if (isEtime) InvoiceAction2.EDIT_INVOICE else InvoiceAction2.CANCEL_INVOICE, userId, userName)
            }
            // The child fragment manager ties the dialog's lifetime to this fragment.
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** The summary panel shows where the user may see sale amounts. */
    override fun showSummaryPanel() {
        view?.findViewById<View>(R.id.llSummary)?.visibility = View.VISIBLE
    }

    override fun showInvoiceData(data: SAInvoiceData) {
        try {
            // Editing reuses the sale screen in the EDIT flow. Saving there reloads this list.
            val fragment = TakeBillFragment.create(data, ESaleFlow.EDIT)
            fragment.setOnInvoiceSaved { presenter?.refreshList() }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideDetail() {
        // Both the pull spinner and the loading indicator are stopped, however the load was
        // started.
        view?.findViewById<SwipeRefreshLayout>(R.id.srfInvoice)?.isRefreshing = false
        hideLoading()
    }

    /** The presenter's rows changed. */
    override fun showDetailEmpty() {
        try {
            // The rows are cleared and then refilled. With no presenter, the list stays empty.
            items.clear()
            items.addAll(presenter?.getSummaryView() ?: ItemList())
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showInvoiceWithRef(data: SAInvoiceData, text: String?, text2: String?) {
        try {
            CancelInvoiceDialog().apply {
                arguments = Bundle().apply {
                    // The two strings are passed unchanged under the keys LIST_ITEM and
                    // KEY_LIST_UNIT.
                    putParcelable("KEY_SAINVOICE_DATA", data)
                    putString("LIST_ITEM", text)
                    putString("KEY_LIST_UNIT", text2)
                }
                setOnCancelledListener { presenter?.refreshList() }
            }.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showPayments(data: SAInvoiceData) {
        try {
            val fragment = InvoiceDetailFragment.create(data)
            // The list reloads both on a change and on a plain dismiss, so closing the detail
            // reloads even when nothing changed.
            fragment.setOnInvoiceChangedListener { presenter?.refreshList() }
            fragment.onDismissCallback = { presenter?.refreshList() }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** The "other" period: the user picks the dates. */
    override fun showDetailError() {
        try {
            // With no range, the picker opens on today for both dates.
            val range = presenter?.getDateRange()
            val picker = DateRangePicker()
            picker.setFromDate(range?.fromDate)
            picker.setToDate(range?.toDate)
            // This runs only after both dates are picked. DateRangePicker has already put them in
            // order and stretched them from the start of the first day to the end of the last.
            picker.show(context) { from: Date, to: Date ->
                presenter?.handlerInvoiceAction(EtimeType.OTHER)
                presenter?.setFilter(DateRange(from, to))
                view?.findViewById<MaterialSpinner>(R.id.spnTimeType)?.text =
                    "${DateFormatter.formatDisplayDate(from)} - ${DateFormatter.formatDisplayDate(to)}"
                presenter?.handlerGetListInvoice()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showSummary(data: SummaryData?) {
        // Null data shows a quantity of 0 and a formatted amount of 0.
        view?.findViewById<TextView>(R.id.tvSummaryQuantity)?.text = (data?.totalQuantity ?: 0).toString()
        view?.findViewById<TextView>(R.id.tvSummaryAmount)?.text = NumberFormatter.formatAmount(data?.totalAmount ?: 0.0)
    }

    /** The chosen period's title. */
    override fun showMessage(text: String) {
        view?.findViewById<MaterialSpinner>(R.id.spnTimeType)?.text = text
    }

    /** A root screen of the slide menu: back stays here. */
    override fun isBackAllowed(): Boolean = false
}
