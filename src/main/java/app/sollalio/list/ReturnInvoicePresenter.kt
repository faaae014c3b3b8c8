/*
 * Loads sales invoices available for return or exchange, a page at a time, and turns them into a
 * date-grouped list for an exchange summary screen. Loading starts in reloadData, which fetches
 * branches, picks the session's branch and then requests the first page; later pages, filter
 * changes and debounced searches go through loadInvoices and fetchInvoicePage. Fetched invoices
 * build up in one list, which is sorted and rebuilt into display rows after every fetch. A single
 * isLoading flag and a running page counter are shared by all load paths, so only one fetch runs
 * at a time.
 */
package app.sollalio.list

import app.base.mvp.BaseCoroutinePresenter
import app.inventory.adapter.LoadingAdapter
import app.util.DateRange
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.BinderObject
import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.entities.request.GetInvoiceForExchangeParam
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceComparators
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Presenter that keeps the paging, filter and branch state and feeds display rows to the view
 * through the pager callbacks.
 */
class ReturnInvoicePresenter(
    view: ExchangeSummaryView,
    private val invoiceService: ExchangeInvoiceSource
) : BaseCoroutinePresenter<ExchangeSummaryView>(view), ExchangeInvoiceView {

    /**
     * Debounce timer for search; it is replaced on each clearSearch call.
     */
    private var refreshTimer: Timer? = null
    /**
     * Set while a fetch is in flight; both loadInvoices and fetchInvoicePage return early while it
     * is true.
     */
    private var isLoading = false
    private var dateOption: EtimeType = EtimeType.TODAY
    /**
     * Starts from the default option's range; setAdapter or setInvoiceStatus may replace it later.
     */
    private var dateRange: DateRange = dateOption.fromDateAndToDate
    private var searchKeyword = ""
    private val displayItems = ItemList()
    /**
     * Every invoice fetched since the last first-page load, kept so the display rows can be
     * rebuilt after sorting.
     */
    private val invoices = ArrayList<SASollaLio>()
    private var hasMoreData = true
    /**
     * One-based number of the next page to request; it goes up after each successful fetch.
     */
    private var pageIndex = 1
    /**
     * One marker instance, so it can be found and moved to the end of the list.
     */
    private val loadMoreMarker = LoadingAdapter()
    private var returnValueLimit = -1
    private var returnLimitType = -1
    private var branchId = "00000000-0000-0000-0000-000000000000"
    private var branchName = ""
    private var isReturnLimit: Boolean = false

    // trả về ngày cần chèn dòng phân cách trước hóa đơn, null nếu không cần
    private fun getDateSeparator(sair: SASollaLio): Date? {
        // The first invoice always gets a header, because no earlier row exists to compare with.
        if (displayItems.isEmpty()) {
            return sair.refDate
        }
        val last = displayItems[displayItems.size - 1]
        if (last is SASollaLio) {
            // Subtracts this invoice's day value from the previous invoice's, with a null date
            // counted as 0. For example, 3 minus 2 is 1, so a header is added, while equal days
            // give 0 and no header. Because of the sort order, the last row here is always the
            // previous invoice.
            val currentDay = (last.refDate?.day ?: 0) - (sair.refDate?.day ?: 0)
            if (currentDay >= 1) {
                return sair.refDate
            }
        }
        return null
    }

    private fun rebuildDisplayItems() {
        try {
            // Sorting first keeps the headers correct, since each header depends only on the row
            // just before it.
            invoices.sortWith(InvoiceComparators.instance.salesReturnComparator)
            displayItems.clear()
            for (invoice in invoices) {
                val separator = getDateSeparator(invoice)
                if (separator != null) {
                    displayItems.add(BinderObject(0, 0, "", DateFormatter.formatDate(separator)))
                }
                displayItems.add(invoice)
            }
            if (displayItems.size > 0) {
                displayItems.remove(loadMoreMarker)
            }
            // The load-more marker goes only after real rows, so an empty result shows the empty
            // placeholder and no spinner.
            if (hasMoreData && !displayItems.isEmpty()) {
                displayItems.add(loadMoreMarker)
            }
            if (displayItems.size == 0) {
                displayItems.add(EmptyDataBinderObject())
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getPageSize(): Int {
        return returnValueLimit
    }

    override fun getBranchName(): String {
        return branchId
    }

    override fun getSearchKeyword(): String {
        return branchName
    }

    override fun getCurrentPage(): Int {
        return returnLimitType
    }

    override fun getPagingView(): ItemList {
        return displayItems
    }

    override fun hasMoreData(): Boolean {
        return isReturnLimit
    }

    override fun setLoadingVisible(visible: Boolean) {
    }

    override fun showMessage(keyword: String) {
        searchKeyword = keyword
    }

    override fun setAdapter(dateRange: DateRange) {
        this.dateRange = dateRange
    }

    /**
     * load danh sách chi nhánh và dữ liệu hóa đơn lên view
     */
    override fun reloadData() {
        // Runs on a background dispatcher, and every view call switches to Main. Each view call
        // has its own try block, so a UI error is logged without stopping the branch and invoice
        // loading.
        view?.showLoading()
        launch(Dispatchers.Default) {
            try {
                if (RolePermissions.isFullAccess() ||
                    !AppSession.dbOptionValue.isNotAllowCasherViewSaleAmountInCashDrawer
                ) {
                    view?.let {
                        withContext(Dispatchers.Main) {
                            try {
                                it.showEmpty()
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                    }
                }
                val branches = invoiceService.loadBranches()
                invoiceService.cacheBranches(branches)
                // Selects the branch whose ID matches the session branch, ignoring case; if none
                // matches, the earlier branch selection stays.
                for (branch in branches) {
                    if (branch.branchID.equals(SessionCache.instance.branchId, ignoreCase = true)) {
                        selectBranch(branch)
                        break
                    }
                }
                view?.let {
                    withContext(Dispatchers.Main) {
                        try {
                            it.showBranches(branches)
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
                // Called with isLoadMore false, so it replaces the invoice list instead of
                // appending to it.
                fetchInvoicePage()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    override fun setFilterType(type: EtimeType) {
        dateOption = type
    }

    override fun clearSearch() {
        try {
            // Cancelling and replacing the timer means only the last call within 500 ms runs a
            // search; that search runs on the timer thread and starts again from page 1.
            refreshTimer?.cancel()
            refreshTimer = Timer()
            refreshTimer?.schedule(object : TimerTask() {
                override fun run() {
                    pageIndex = 1
                    loadInvoices(false)
                }
            }, 500)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getInvoiceAdapter(): DateRange {
        return dateRange
    }

    override fun selectBranch(branch: Branch) {
        branchId = branch.branchID ?: ""
        branchName = branch.branchName ?: ""
    }

    override fun setInvoiceStatus(type: EtimeType) {
        // OTHER shows progress and leaves the range as it is; other options reload only when they
        // differ from the current one.
        if (type == EtimeType.OTHER) {
            view?.showProgress()
        } else if (type != dateOption) {
            dateOption = type
            dateRange = dateOption.fromDateAndToDate
            loadInvoices(true)
        }
    }

    override fun loadInvoices(showLoading: Boolean, isLoadMore: Boolean) {
        try {
            // With no network the call stops after a warning, and no loading state is changed.
            if (!MISACommon.isNetworkConnected()) {
                view?.showToast(
                    ResourceUtils.getString(R.string.common_no_internet),
                    MessageType.WARNING
                )
                return
            }
            if (isLoading) return
            if (isLoadMore) {
                // A load-more request does nothing once the last page came back short; a fresh
                // load goes back to page 1.
                if (!hasMoreData) return
            } else {
                pageIndex = 1
            }
            if (showLoading) {
                view?.showLoading()
            }
            launch {
                fetchInvoicePage(isLoadMore)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Does the actual fetch and updates the list; callers must run it in a coroutine.
     */
    suspend fun fetchInvoicePage(isLoadMore: Boolean = false) {
        if (isLoading) return
        isLoading = true
        val fetchedItems = ArrayList<SASollaLio>()
        var summary = SummaryData()
        try {
            // A valid branch ID uses the paged invoice service, which also returns summary totals.
            // Otherwise invoices are read through getReturnInvoices with an offset, and the
            // summary stays empty.
            if (SAInvoiceBL.getInstance().isValid(branchId)) {
                val data = invoiceService.getSAInvoiceForExchangePagingService(
                    GetInvoiceForExchangeParam(
                        searchKeyword,
                        branchId,
                        SessionCache.instance.userId ?: "",
                        dateRange.fromDate,
                        dateRange.toDate,
                        pageIndex
                    )
                )
                data.data?.let { fetchedItems.addAll(it) }
                data.summaryData?.let { summary = it }
            } else {
                fetchedItems.addAll(
                    withContext(Dispatchers.Default) {
                        // The offset is (pageIndex - 1) * PAGE_SIZE, so page 3 starts at offset
                        // 40.
                        invoiceService.getReturnInvoices(
                            searchKeyword,
                            dateRange.fromDate!!,
                            dateRange.toDate!!,
                            PAGE_SIZE,
                            (pageIndex - 1) * PAGE_SIZE
                        )
                    }
                )
            }
            // thêm item
            // và thêm loading
            hasMoreData = fetchedItems.size >= PAGE_SIZE
            // A full page of 20 means more may exist; 19 or fewer ends paging.
            pageIndex++
            if (!isLoadMore) {
                invoices.clear()
            }
            invoices.addAll(fetchedItems)
            rebuildDisplayItems()
            view?.let {
                withContext(Dispatchers.Main) {
                    try {
                        it.hideLoading()
                        it.hideProgress()
                        it.showSummary(summary)
                        // On success, isLoading is cleared here, after the view has been updated
                        // on Main.
                        isLoading = false
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // On failure the flag is cleared first, then a warning is shown. pageIndex stays the
            // same, so the same page is requested again next time.
            isLoading = false
            view?.let {
                withContext(Dispatchers.Main) {
                    try {
                        it.hideLoading()
                        it.showToast(
                            ResourceUtils.getString(R.string.common_no_internet),
                            MessageType.WARNING
                        )
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            }
        }
    }

    // đọc thiết lập giới hạn trả hàng
    init {
        // Return-limit settings are read once at construction; -1 stands for values that are
        // absent.
        returnValueLimit = AppSession.dbOptionValue.returnValueLimit ?: -1

        returnLimitType = AppSession.dbOptionValue.returnLimitType ?: -1

        isReturnLimit = AppSession.dbOptionValue.isReturnLimit
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
