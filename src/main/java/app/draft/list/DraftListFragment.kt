/*
 * Builds a list of drafts over the rows the presenter hands out, binding each row by its class:
 * drafts, a loading row and an empty-data row. Loads are started from four places, the first load,
 * the filter view, the search box and pull-to-refresh, and each asks the presenter for the first
 * page; scrolling to the end asks for the next page. The presenter answers through the view
 * callbacks below, which refresh the rows, stop the spinner, show the summary or open a draft. The
 * adapter is lateinit, so row updates need initViews to have run first.
 */
package app.draft.list

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.navigation.NavigationFragment
import app.invoice.draft.adapter.DraftAdapter
import app.invoice.save.TakeBillFragment
import app.inventory.adapter.EmptyDataAdapter
import app.inventory.adapter.LoadingAdapter
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.view.draft.list.filter.DraftFilterView

/**
 * The saved drafts, newest first, with a search box, a time filter and the count and total of the
 * drafts found. Tapping a draft opens it in the sale screen to finish it; its cancel button
 * cancels it after a confirmation. The list loads the next page when scrolled to the end.
 */
class DraftListFragment : NavigationFragment<DraftListView>(), DraftSummaryView {

    private lateinit var adapter: MultiTypeAdapter

    override fun getLayoutResId(): Int = R.layout.fragment_draft_list

    override fun createPresenter(): DraftListView =
        DraftInvoicePresenter(this, InvoiceDataSourceImpl())

    override fun initViews() {
        val root = requireView()
        root.findViewById<MSToolBarView>(R.id.toolbar)?.apply {
            setTitle(ResourceUtils.getString(R.string.draft_list_title))
            setLeftIconClickListener { handleBack() }
        }
        // When there is no presenter, the list starts empty.
        adapter = MultiTypeAdapter(presenter?.getDraftAdapter() ?: emptyList())
        adapter.register(
            SAInvoice::class.java,
            DraftAdapter(onItemClick = { presenter?.openDraft(it) }, onCancelClick = ::confirmCancel)
        )
        adapter.register(LoadingAdapter::class.java, LoadingAdapter())
        adapter.register(
            EmptyDataBinderObject::class.java,
            EmptyDataAdapter { ResourceUtils.getString(R.string.draft_list_msg_no_data) }
        )
        val layoutManager = LinearLayoutManager(context)
        root.findViewById<RecyclerView>(R.id.rcvDraft).apply {
            this.layoutManager = layoutManager
            adapter = this@DraftListFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only a downward scroll that shows the last row loads more: with 20 rows,
                    // reaching position 19 fires a load-more request.
                    if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= this@DraftListFragment.adapter.itemCount - 1) {
                        presenter?.getListDraft(showLoading = false, isLoadMore = true)
                    }
                }
            })
        }
        root.findViewById<DraftFilterView>(R.id.vDraftFilter)?.apply {
            // The filter view starts from the presenter's current filter, when there is one.
            presenter?.getDraftFilter()?.let { updateFilterData(it) }
            setupFilterOptions()
            // A new filter is stored first and then the first page is reloaded with the loading
            // indicator.
            onDone = { filter ->
                presenter?.setDraftFilter(filter)
                presenter?.getListDraft(showLoading = true, isLoadMore = false)
            }
        }
        presenter?.getListDraft(showLoading = true, isLoadMore = false)
    }

    override fun initListeners() {
        val root = requireView()
        root.findViewById<SwipeRefreshLayout>(R.id.srlDraft)?.setOnRefreshListener {
            // No loading indicator here because the swipe spinner already shows; hideProgress
            // stops it.
            presenter?.getListDraft(showLoading = false, isLoadMore = false)
        }
        root.findViewById<EditText>(R.id.edtDraftSearch)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each edit puts the trimmed text, or null, as the search key of the filter the
                // presenter returns, then reloads the first page without the loading indicator.
                presenter?.getDraftFilter()?.searchKey = s?.toString()?.trim()
                presenter?.getListDraft(showLoading = false, isLoadMore = false)
            }
        })
    }

    /**
     * Asks before cancelling a draft: the cancel button only closes the dialog, while accept
     * closes it and then asks the presenter to cancel this draft.
     */
    private fun confirmCancel(invoice: SAInvoice) {
        try {
            ConfirmDialog()
                .setMessage(ResourceUtils.getString(R.string.draft_list_msg_confirm_cancel))
                .addButtons(
                    ConfirmButton(ResourceUtils.getString(R.string.common_label_cancel), ButtonType.Alert) {
                        // dismissAllowingStateLoss lets the dialog close even after the fragment's
                        // state has been saved.
                        it.dismissAllowingStateLoss()
                    },
                    ConfirmButton(ResourceUtils.getString(R.string.common_label_accept), ButtonType.Normal) {
                        it.dismissAllowingStateLoss()
                        presenter?.cancelDraft(invoice)
                    }
                )
                .show(childFragmentManager, null)
        } catch (e: Exception) {
            // A failure to show the dialog is logged and the draft stays as it is.
            ExceptionLogger.logException(e)
        }
    }

    override fun showSummary(summary: SummaryData) {
        // The summary puts the number of drafts and their total, formatted as an amount, into one
        // string; nothing happens when the fragment has no view.
        view?.findViewById<TextView>(R.id.tvDraftSummary)?.text = ResourceUtils.getFormattedString(
            R.string.draft_list_summary,
            summary.totalQuantity,
            NumberFormatter.formatAmount(summary.totalAmount)
        )
    }

    /** Opens the loaded draft in the sale screen, in the flow that finishes a draft. */
    override fun showInvoiceData(data: SAInvoiceData) {
        try {
            // A navigation failure is logged rather than thrown, so the list stays open.
            navigator?.pushFragment(TakeBillFragment.create(data, ESaleFlow.PROCESS_DRAFT))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Called once a page has been put into the rows: shows them. */
    override fun showProgress() {
        // The loading indicator is hidden before the rows are redrawn.
        hideLoading()
        adapter.notifyDataSetChanged()
    }

    /** Called when a load ends: stops the pull-to-refresh spinner. */
    override fun hideProgress() {
        // Does nothing when the fragment has no view.
        view?.findViewById<SwipeRefreshLayout>(R.id.srlDraft)?.isRefreshing = false
    }
}
