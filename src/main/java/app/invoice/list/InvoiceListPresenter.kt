/*
 * Backs the invoice list screen: it keeps the date, payment-status and keyword filters, loads
 * invoices in pages of 20 from the repository on the IO dispatcher, and fills dataList, which the
 * view binds, with rows plus a loading footer or an empty placeholder. A keyword search replaces
 * the list and keeps its response in searchResponse. handlerGoToScreen can later read invoices,
 * details and payments from that response when the local lookup misses. offset, hasMoreData and
 * the isLoading flag together control paging, and every fresh load starts from offset 0. Filter
 * setters only store values, so a reload or search must follow them to take effect. refreshList
 * groups bursts of calls into one reload.
 */
package app.invoice.list

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.CouponDL
import app.database.dl.OrderDal
import app.inventory.adapter.LoadingAdapter
import app.resources.AppResourceManager
import app.util.DateRange
import app.util.ExceptionLogger
import app.util.ResourceUtils
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SerialDetail
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.entities.request.InvoiceParamModel
import vn.com.cyretro.mshopsalephone.entities.response.SearchSAInvoiceOnlineResponse
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.InvoiceAction2
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Presenter cho màn hình danh sách hoá đơn.
 */
class InvoiceListPresenter(view: InvoiceDetailView,
    private val repository: OnlineInvoiceSource) : BaseCoroutinePresenter<InvoiceDetailView>(view), InvoiceListView {

    /**
     * Holds invoice rows and, at the end, either loadingItem or an EmptyDataBinderObject
     * placeholder; it is cleared on every fresh load and every keyword search.
     */
    private val dataList = ItemList()
    /**
     * A single footer instance, so refreshFooter can remove it from dataList and add it back.
     */
    private val loadingItem = LoadingAdapter()
    /**
     * Non-null only after a keyword search in hideLoading; handlerGetListInvoice and an empty
     * keyword both reset it to null.
     */
    private var searchResponse: SearchSAInvoiceOnlineResponse? = null
    private var statusFilter: EtimeType = EtimeType.TODAY
    /**
     * Starts as today's range; handlerInvoiceActionDone replaces it with the range of the chosen
     * preset.
     */
    private var dateRange: DateRange = statusFilter.fromDateAndToDate
    private var paymentFilter: InvoiceStatus = InvoiceStatus.ALL
    /**
     * Set through showError and sent as refNoOrCustomerName; an empty value makes hideLoading do a
     * full reload instead of a search.
     */
    private var searchKeyword: String? = ""
    /**
     * Set before a load is launched and cleared on the main dispatcher once results are applied,
     * so overlapping calls are dropped, not queued.
     */
    private var isLoading = false
    /**
     * Cleared when a page comes back with fewer than 20 rows, which stops later load-more calls.
     */
    private var hasMoreData = true
    /**
     * Read once at construction; a role change later does not affect this presenter.
     */
    private val isCashierRole = RolePermissions.isFullAccess()
    /**
     * Count of invoices already loaded, sent as the next page's offset.
     */
    private var offset = 0
    private var refreshTimer: Timer? = null

    // ─── Public API (contract của fragment) ─────────────────────────────────

    override fun getSummaryView(): ItemList = dataList

    override fun getDateRange(): DateRange = dateRange

    override fun getViewMode(): InvoiceStatus = paymentFilter

    /**
     * Reports whether a keyword search response is held; it does not read the isLoading field.
     */
    override fun isLoading(): Boolean = searchResponse != null

    /**
     * Stores the range only; it takes effect on the next list load or keyword search.
     */
    override fun setFilter(dateRange: DateRange) {
        this.dateRange = dateRange
    }

    override fun setViewMode(paymentStatus: InvoiceStatus) {
        paymentFilter = paymentStatus
    }

    /**
     * Stores the preset without changing dateRange or reloading.
     */
    override fun handlerInvoiceAction(baseFilter: EtimeType) {
        statusFilter = baseFilter
    }

    /**
     * OTHER shows the error and keeps the previous preset and range; any other preset resets
     * dateRange to that preset's range and reloads the list.
     */
    override fun handlerInvoiceActionDone(baseFilter: EtimeType) {
        try {
            if (baseFilter == EtimeType.OTHER) {
                view?.showDetailError()
                return
            }
            statusFilter = baseFilter
            dateRange = baseFilter.fromDateAndToDate
            view?.showMessage(baseFilter.title)
            handlerGetListInvoice()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun showEmptyState() {
        try {
            // The summary panel appears for full-access users, or when cashiers may view sale
            // amounts.
            if (RolePermissions.isFullAccess() || !AppSession.dbOptionValue.isNotAllowCasherViewSaleAmountInCashDrawer) {
                view?.showSummaryPanel()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Stores the keyword only; hideLoading is what acts on it.
     */
    override fun showError(keyword: String?) {
        this.searchKeyword = keyword
    }

    /**
     * A null keyword does not match the empty check below, so it goes into the search as an empty
     * string rather than triggering a reload.
     */
    override fun hideLoading() {
        if (!MISACommon.isNetworkConnected()) {
            view?.showToast(AppResourceManager.getInstance()!!.getString(R.string.common_no_internet),
                MessageType.ERROR)
            return
        }
        if (searchKeyword?.isEmpty() == true) {
            searchResponse = null
            handlerGetListInvoice()
            return
        }
        // Tìm kiếm theo từ khoá trong khoảng thời gian đang chọn
        view?.showLoading()
        launch {
            try {
                // Cleared before the request, so a failed search leaves only the placeholder added
                // below.
                dataList.clear()
                searchResponse = withContext(Dispatchers.IO) {
                    repository.searchOnlineInvoice(dateRange, searchKeyword.orEmpty())
                }
                // Null entries are dropped, and rows without a display status show their raw
                // paymentStatus.
                searchResponse?.data?.listInvoice?.filterNotNull()?.takeIf { it.isNotEmpty() }?.let {
                    it.forEach { item -> item.paymentStatusDisplay = item.paymentStatusDisplay ?: item.paymentStatus }
                    dataList.addAll(it)
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
            // Reached both when the search finds nothing and when it throws.
            if (dataList.isEmpty()) {
                dataList.add(EmptyDataBinderObject())
            }
            withContext(Dispatchers.Main) {
                view?.showDetailEmpty()
                view?.hideDetail()
            }
        }
    }

    override fun handlerGetListInvoice(showLoading: Boolean, loadMore: Boolean) {
        try {
            // A call made while a load is in flight returns here and is lost.
            if (isLoading) return
            if (loadMore && !hasMoreData) return
            // A fresh load restarts paging, while load-more keeps the accumulated offset.
            if (!loadMore) offset = 0
            isLoading = true
            // Dropping the search cache means handlerGoToScreen no longer falls back to results of
            // an earlier search.
            searchResponse = null
            if (showLoading) view?.showLoading()
            // Built before launching, so the filters in effect at call time are used even if they
            // change while loading.
            val paramModel = buildParamModel()
            launch {
                var invoices: List<SAInvoice> = emptyList()
                var summary: SummaryData? = null
                try {
                    withContext(Dispatchers.IO) {
                        // Results arrive through the two callbacks; if the call throws, invoices
                        // stays empty and summary stays null.
                        repository.loadInvoiceList(paramModel, { invoices = it }, { summary = it })
                    }
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
                if (!isLoading) return@launch
                // Example: with offset 20, a page of 20 keeps hasMoreData true and moves offset to
                // 40; a page of 7 sets it false and offset to 27.
                hasMoreData = invoices.size >= 20
                offset += invoices.size
                // A failed fresh load therefore ends with only the placeholder; a failed load-more
                // keeps the list but sets hasMoreData to false.
                if (!loadMore) dataList.clear()
                dataList.addAll(invoices)
                refreshFooter()
                withContext(Dispatchers.Main) {
                    view?.showDetailEmpty()
                    view?.hideDetail()
                    // A missing summary is shown as an empty SummaryData.
                    view?.showSummary(summary ?: SummaryData())
                    // Cleared only after the view update, so a new load cannot start until the
                    // results are on screen.
                    isLoading = false
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun handlerGoToScreen(invoice: SAInvoice, action: InvoiceAction2,
        userId: String?, userName: String?) {
        try {
            // All lookups run on the IO dispatcher; the view is touched only inside the Main
            // blocks.
            launch(Dispatchers.IO) {
                try {
                    var rawInvoice: SAInvoice? = null
                    var details: List<SAInvoiceDetail> = emptyList()
                    var payments: List<SAInvoicePayment> = emptyList()
                    var coupon: SAInvoiceCoupon? = null
                    // Users who are not regular users read the repository, while regular users
                    // fetch the invoice online.
                    if (!RolePermissions.isRegularUser()) {
                        rawInvoice = repository.fetchInvoice(invoice.refID.orEmpty())
                        // When the repository has no invoice and no search response is held, the
                        // branch below still runs, with an empty refID.
                        if (rawInvoice == null && searchResponse != null) { // fallback qua searchResponse cache
                            rawInvoice = searchResponse?.data?.listInvoice?.firstOrNull { it?.refID == invoice.refID }
                            val refID = rawInvoice?.refID.orEmpty()
                            details = filterDetailsByRefId(refID)
                            payments = filterPaymentsByRefId(refID)
                            // The coupon is taken from the response as a whole and is not matched
                            // by refID.
                            coupon = searchResponse?.data?.saInvoiceCoupon
                        } else {
                            val refID = rawInvoice?.refID.orEmpty()
                            details = repository.fetchInvoiceDetails(refID)
                            payments = repository.fetchInvoicePayments(refID)
                            coupon = CouponDL.getInstance().findCouponByRefId(refID)
                        }
                    } else {
                        val response = repository.fetchOnlineInvoiceDetails(invoice.refID.orEmpty())
                        // An unsuccessful online response shows an error dialog, and no screen is
                        // opened for any action.
                        if (response?.success == true) {
                            val body = response.data
                            rawInvoice = body?.saInvoice
                            details = body?.saInvoiceDetails ?: emptyList()
                            payments = body?.saInvoicePayments ?: emptyList()
                            coupon = body?.saInvoiceCoupon
                        } else {
                            withContext(Dispatchers.Main) {
                                view?.showMessageDialog(ResourceUtils.getString2(R.string.common_msg_error))
                            }
                            return@launch
                        }
                    }
                    // Promotions are looked up by the list item's date, or by the current time
                    // when it has none.
                    val invoiceDate: Date = invoice.refDate ?: Date()
                    val promotionDetails = PromotionManager.getPromotionDetailsByDate(invoiceDate)
                    val detailWrappers = InvoiceDetailUtils
                        .buildInvoiceDetailWrappers(ArrayList(details), promotionDetails)

                    val data = SAInvoiceData().apply {
                        // A missing invoice becomes an empty SAInvoice so DETAIL_INVOICE still has
                        // data; edit and cancel still require rawInvoice.
                        saInvoice = rawInvoice ?: SAInvoice()
                        listPayment = ArrayList(payments)
                        listDetailAll = detailWrappers
                        this.coupon = coupon
                        promotion = PromotionManager.getPromotionById(rawInvoice?.promotionID.orEmpty())
                        // The locally stored e-commerce mapping is preferred, and the API is
                        // called on this IO thread only when it is missing.
                        val localMapping = OrderDal.getEcomMapping(rawInvoice?.refID.orEmpty())
                        ecomMapping = localMapping ?: ApiServiceImpl.getInstance()
                            .getEComMappingData(rawInvoice?.refID.orEmpty())?.data
                    }
                    var finalUserId = userId
                    var finalUserName = userName
                    // Full-access users always act as the logged-in user, whatever ids were passed
                    // in.
                    if (isCashierRole) {
                        finalUserId = SessionCache.getLoginObject()?.userId
                        finalUserName = SessionCache.getLoginObject()?.userName
                    }
                    // Full-access users always count as valid; anyone else needs a non-empty user
                    // id.
                    val isUserValid = !finalUserId.isNullOrEmpty() || isCashierRole
                    withContext<Unit>(Dispatchers.Main) {
                        when (action) {
                            // Details open without any of the edit or cancel checks.
                            InvoiceAction2.DETAIL_INVOICE -> view?.showPayments(data)

                            InvoiceAction2.EDIT_INVOICE -> {
                                if (rawInvoice != null && checkCanEdit(data, isUserValid)) {
                                    // The Gson round-trip hands the view a separate copy built
                                    // from the JSON of data.
                                    view?.showInvoiceData(GsonHelper.getInstance().toJson(data).let {
                                        GsonHelper.getInstance().fromJson<SAInvoiceData>(it)
                                    })
                                }
                            }

                            InvoiceAction2.CANCEL_INVOICE -> {
                                if (rawInvoice != null && checkCanCancel(data, isUserValid)) {
                                    view?.showInvoiceWithRef(
                                        GsonHelper.getInstance().toJson(data).let {
                                            GsonHelper.getInstance().fromJson<SAInvoiceData>(it)
                                        },
                                        finalUserId,
                                        finalUserName
                                    )
                                }
                            }

                            else -> {
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun refreshList() {
        try {
            // Calls within 500 ms of each other collapse into one reload, because each call
            // cancels the pending timer. The reload runs on the main thread.
            refreshTimer?.cancel()
            val timer = Timer()
            refreshTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Cancelling its own Timer lets the timer thread end after this task runs.
                    timer.cancel()
                    launch(Dispatchers.Main) {
                        // Resets paging before the reload, which is called with the loading
                        // indicator turned off.
                        offset = 0
                        handlerGetListInvoice(false)
                    }
                }
            }, 500)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    // ─── Helpers ────────────────────────────────────────────────────────────

    /**
     * Build query params cho danh sách hoá đơn.
     */
    private fun buildParamModel(): InvoiceParamModel {
        return InvoiceParamModel().apply {
            // A null bound in the range keeps InvoiceParamModel's own default for that field.
            fromDate = dateRange.fromDate ?: fromDate
            toDate = dateRange.toDate ?: toDate
            cashierId = if (isCashierRole) "00000000-0000-0000-0000-000000000000"
            else SessionCache.getUserId()
            // Must match the threshold of 20 in handlerGetListInvoice, or hasMoreData will be
            // decided wrongly.
            limit = 20
            refNoOrCustomerName = searchKeyword
            paymentStatus = paymentFilter.value
            offset = this@InvoiceListPresenter.offset
        }
    }

    /**
     * Example: 20 invoices with hasMoreData true give 21 entries with the footer last; with no
     * invoices, only the placeholder is added.
     */
    private fun refreshFooter() {
        try {
            if (dataList.size > 0) dataList.remove(loadingItem)
            if (hasMoreData && !dataList.isEmpty()) dataList.add(loadingItem)
            if (dataList.size == 0) dataList.add(EmptyDataBinderObject())
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Returns the search response's details for one refID, skipping null entries; it returns an
     * empty list when nothing is cached or an error occurs.
     */
    private fun filterDetailsByRefId(refID: String): List<SAInvoiceDetail> {
        return try {
            searchResponse?.data?.invoiceDetails?.filterNotNull()?.filter { detail -> detail.refID == refID } ?: emptyList()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            emptyList()
        }
    }

    /**
     * Same as filterDetailsByRefId, applied to the cached payments.
     */
    private fun filterPaymentsByRefId(refID: String): List<SAInvoicePayment> {
        return try {
            searchResponse?.data?.invoicePayments?.filterNotNull()?.filter { it.refID == refID } ?: emptyList()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            emptyList()
        }
    }

    /**
     * Kiểm tra có cho phép **hủy** invoice không.
     * Trả về true nếu mọi điều kiện pass, false nếu hidden/blocked.
     */
    fun checkCanCancel(invoiceData: SAInvoiceData, isUserValid: Boolean): Boolean {
        return try {
            val invoice = invoiceData.saInvoice
            val details = InvoiceDetailUtils.flattenInvoiceDetails(invoiceData.listDetailAll)
            val returnCheck = SAInvoiceBL.getInstance().checkReturnedInvoice(invoice)
            if (returnCheck.first) {
                view?.showToast(returnCheck.second, MessageType.WARNING)
                return false
            }
            if (!isUserValid) {
                view?.showInvoice(invoice, false)
                return false
            }
            if (details.isNotEmpty()) {
                for (detail in details) {
                    if (!TextUtils.isEmpty(detail.serials)) {
                        // Codes are split on commas without trimming, so in "A, B" the second code
                        // is looked up as " B".
                        for (serialCode in (detail.serials ?: "").split(",")) {
                            val serialDetails: List<SerialDetail> = InvoiceSerialHelper
                                .getSerialDetails(detail.inventoryItemID, invoice.refNo, serialCode)
                            // A serial with no detail record for this item and reference is
                            // skipped.
                            val firstSerial = if (serialDetails.isNotEmpty()) serialDetails[0] else null
                            if (firstSerial != null) {
                                val serialsByDate: List<SerialInfo> = InvoiceSerialHelper
                                    .getSerialsByDate(serialCode, firstSerial.createdDate)
                                // Records from this same invoice are not conflicts; only other
                                // invoices' uses block the cancel.
                                val filtered = serialsByDate.filterNot { it.saInvoiceRefNo == invoice.refNo }
                                if (filtered.isNotEmpty()) {
                                    val msg = InvoiceSerialHelper
                                        .buildArisenMessage(filtered, false)
                                    view?.showMessageDialog(msg)
                                    return false
                                }
                            }
                        }
                    }
                }
            }
            true
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            false
        }
    }

    /**
     * Kiểm tra có cho phép **chỉnh sửa** invoice không. Trả về true nếu OK edit.
     */
    fun checkCanEdit(invoiceData: SAInvoiceData, isUserValid: Boolean): Boolean {
        return try {
            val invoice = invoiceData.saInvoice
            val details = InvoiceDetailUtils.flattenInvoiceDetails(invoiceData.listDetailAll)
            if (invoice.paymentStatus != null && invoice.paymentStatus == InvoiceStatus.CANCELED.value) {
                view?.showToast(
                    AppResourceManager.getInstance()!!.getString(R.string.invoice_is_canceled_no_edit),
                    MessageType.WARNING
                )
                return false
            }
            // Any reference number that contains this literal marker is refused, with the warning
            // from the resource below.
            if (invoice.refNo != null && invoice.refNo?.contains("TH") == true) {
                view?.showToast(
                    AppResourceManager.getInstance()!!.getString(R.string.invoice_detail_msg_invoice_is_return_not_cancel),
                    MessageType.WARNING
                )
                return false
            }
            // Only a DELIVERY voucher whose payment status is DONE is blocked; deliveries in any
            // other status go on to the next checks.
            if (invoice.refType != null && invoice.refType == VoucherType.DELIVERY.value
                && invoice.paymentStatus != null && invoice.paymentStatus == InvoiceStatus.DONE.value
            ) {
                view?.showToast(
                    AppResourceManager.getInstance()!!
                        .getString(R.string.invoice_detail_msg_invoice_is_delivery_not_cancel),
                    MessageType.WARNING
                )
                return false
            }
            val returnCheck = SAInvoiceBL.getInstance().checkReturnedInvoice(invoice)
            if (returnCheck.first) {
                view?.showToast(returnCheck.second, MessageType.WARNING)
                return false
            }
            // Set when a serial conflict is found; the two breaks below then leave the serial and
            // detail loops after the first conflict.
            var validated = false
            if (details.isNotEmpty()) {
                for (detail in details) {
                    if (!TextUtils.isEmpty(detail.serials)) {
                        for (serialCode in (detail.serials ?: "").split(",")) {
                            val serialDetails: List<SerialDetail> = InvoiceSerialHelper
                                .getSerialDetails(detail.inventoryItemID, invoice.refNo, serialCode)
                            val firstSerial = if (serialDetails.isNotEmpty()) serialDetails[0] else null
                            if (firstSerial != null) {
                                val serialsByDate: List<SerialInfo> = InvoiceSerialHelper
                                    .getSerialsByDate(serialCode, firstSerial.createdDate)
                                val filtered = serialsByDate.filterNot { it.saInvoiceRefNo == invoice.refNo }
                                if (filtered.isNotEmpty()) {
                                    val msg = InvoiceSerialHelper
                                        .buildArisenMessage(filtered, true)
                                    view?.showMessageDialog(msg)
                                    validated = true
                                    break
                                }
                            }
                        }
                        if (validated) break
                    }
                }
            }
            if (validated) return false
            // Checked only after the serial conflicts, so an invalid user can still see a conflict
            // dialog first.
            if (!isUserValid) {
                view?.showInvoice(invoice, true)
                return false
            }
            true
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            false
        }
    }
}
