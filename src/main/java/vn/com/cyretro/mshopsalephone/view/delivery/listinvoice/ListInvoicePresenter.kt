/*
 * Drives a delivery invoice list screen. It keeps the filter, search text, selected employee and
 * paging state, loads pages of invoices and a summary from the repository on background
 * dispatchers, and hands the merged, sorted list to the view on the main thread. Row actions such
 * as cancel, print, deliver, collect COD, refund and delete go through handleMoreAction. Each one
 * either opens a dialog on the view or calls DeliveryBusiness or DeliveryBL in a coroutine, and on
 * success reloads the list through getListInvoice. dismissDialog does the first load (employees,
 * saved filter, summary and first page), and getListInvoice and loadFilteredInvoices share the
 * isLoading, skip and loadMore fields to page through results. ShippingStatusSyncLambda pulls
 * partner shipping statuses for stored invoices, rewrites their status, details and payments,
 * saves them and reloads the list.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.InventoryItemDL
import app.database.dl.UnitConvertDL
import app.database.dl.VendorDL
import app.util.firstNonNull
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.enums.ApprovalPolicy
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceComparators
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.customview.adapter.LoadMoreObject
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBusiness
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SerialDetail
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.enums.MessageType
import app.base.mvp.MvpView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import app.database.dl.CouponDL
import app.database.dl.OrderDal
import app.database.dl.SAInvoiceDao
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.enums.AppLayer
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.PaymentType

/**
 * Implements DeliveryInvoiceListView on the coroutine base presenter. Every UI call goes through
 * view?., so those calls are skipped whenever the view is null.
 */
class ListInvoicePresenter(
    view: InvoiceListCallback,
    private var repository: InvoiceDataSource
) : BaseCoroutinePresenter<InvoiceListCallback>(view), DeliveryInvoiceListView {
    /**
     * khai báo biến
     */

    /**
     * timer load data multiple
     */
    private var refreshTimer: Timer? = null

    /**
     * check xem đang load dữ liệu hay đã xong
     */
    private var isLoading = false

    /**
     * bỏ qua số record
     */
    private var skip: Int = 0

    /**
     * có quyền quản lý: xem tất cả nhân viên, xoá phiếu không cần xác nhận
     */
    private var isNeedRefesh = false

    /**
     * Chuỗi tìm kiếm
     */
    private var textSearch = ""

    /**
     * Bộ lọc
     */
    private var filterInvoice: InvoiceFilter = InvoiceFilter()

    /**
     * Danh sách nhân viên
     */
    private var employees: List<Employee> = emptyList()

    /**
     * Danh sách phiếu xuất bán
     */
    private val listInvoice = ArrayList<SAInvoice>()

    /**
     * danh sách hiển thị
     */
    private val lstSomething = ItemList()

    /**
     * Người thu ngân được chọn
     */
    private var currentEmployee: Employee? = null

    /**
     * đã bắt đầu tải dữ liệu tổng hợp
     */
    private var isStarted = false

    /**
     * Số phiếu xuất bán tối đa load
     */
    private val _MAX_INVOICE = 20

    /**
     * load thêm
     */
    private var loadMore = true

    /**
     * phần loading
     */
    private val loadingObject = LoadMoreObject()

    /**
     * getter/setter
     */

    fun getRepository(): InvoiceDataSource {
        // loadFilteredInvoices, loadInvoiceData's caller dismissDialog and others read through
        // this getter, while most methods use the field directly; both give the same instance.
        return repository
    }

    /**
     * kiểm tra trước khi hoàn thành giao hàng
     */
    private fun checkAndConfirmDelivery(invoice: SAInvoice, index: Int, action: DeliveryInvoiceAction, isQuickAction: Boolean) {
        // Invoices linked to a connected partner skip every check below and go straight to the
        // build step with the COMPLETE_SHIP_PARTNER flow.
        if (DeliveryBusiness.getInstance().isConnectedPartner(invoice)) {
            handleBuildInvoice(invoice, index, action, EDeliveryFlow.COMPLETE_SHIP_PARTNER)
            return
        }
        // An invoice with no shipping partner ID is looked up with an empty ID. A missing vendor
        // leaves partnerCode null, so only the debt check at the end applies.
        val vendor: Vendor? = VendorDL.getInstance().getVendorById(invoice.shippingPartnerID ?: "")
        val partnerCode = vendor?.ocmPartnerID?.toLowerCase()
        // Only vendors whose ocmPartnerID lowercases to "ghtk" get the invoice value checks below;
        // every other partner goes straight to the debt check.
        if ("ghtk" == partnerCode) {
            // A missing declared value is filled from totalItemAmount before the check below. For
            // example, a null value with totalItemAmount 250000.0 becomes 250000.0 and passes.
            if (invoice.invoiceValueAmount == null) {
                invoice.invoiceValueAmount = invoice.totalItemAmount
            }
            // If the value is still null (no item total either) or exactly 0.0, the user is asked
            // to enter an invoice value and nothing else runs.
            if (invoice.invoiceValueAmount == null || invoice.invoiceValueAmount == 0.0) {
                view?.let {
                    it.showToast(ResourceUtils.getString(R.string.take_bill_msg_valite_invoice_value))
                }
                return
            }
            // Values above 3.0E6 ask for confirmation, but only while the cached warning flag is
            // on. For example, 3500000.0 with the flag on shows the prompt, while 2000000.0 falls
            // through to the debt check.
            if (invoice.invoiceValueAmount.firstNonNull(0.0) > 3.0E6 && MISACache.getInstance().isShowInsuranceWarning()) {
                // Both callbacks write the dialog's checkbox value back into the cached warning
                // flag. The first callback continues in the EDIT_ITEM_AMOUNT flow, and the second
                // runs the same debt check as the normal path below.
                view?.showInvoiceValueConfirm({ isChecked ->
                    MISACache.getInstance().setShowInsuranceWarning(isChecked)
                    handleBuildInvoice(invoice, index, action, EDeliveryFlow.EDIT_ITEM_AMOUNT)
                }, { isChecked ->
                    MISACache.getInstance().setShowInsuranceWarning(isChecked)
                    if (SaleBusinessUtils.isCustomerDebtWarningNeeded()) {
                        view?.showCompleteDelivery(invoice, index, action)
                    } else {
                        handleBuildInvoice(invoice, index, action)
                    }
                })
                // Returning here keeps the normal path from running as well while the dialog is
                // open; the callbacks take over from this point.
                return
            }
        }
        // When a customer debt warning is needed, the view shows the completion dialog first.
        // Otherwise the build step runs at once, without a flow.
        if (SaleBusinessUtils.isCustomerDebtWarningNeeded()) {
            view?.showCompleteDelivery(invoice, index, action)
        } else {
            handleBuildInvoice(invoice, index, action)
        }
    }

    /**
     * kiểm tra trạng thái phiếu xuất bán
     */
    private fun checkInvoiceStatus(invoice: SAInvoice) {
        try {
            // A Done result reports success to the view and a Failure shows the generic error
            // toast; any other result is ignored.
            launch {
                val res = DeliveryBusiness.getInstance().checkInvoiceStatus(invoice)
                if (res is DeliveryBusiness.Result.Done) {
                    withContext(Dispatchers.Main) {
                        view?.onActionSuccess()
                    }
                } else if (res is DeliveryBusiness.Result.Failure) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(MyApplication.appContext.getString(R.string.common_msg_error), MessageType.ERROR)
                    }
                }
            }
        } catch (e1: Exception) {
            ExceptionLogger.logException(e1)
        }
    }

    /**
     * update lại list có loading
     */
    private fun updateListItems() {
        // Rebuilds the tail of lstSomething: it drops any loading row, re-adds one at the end only
        // while loadMore says more pages may exist, and adds a single empty-state row when nothing
        // else is in the list. For example, 20 invoices with loadMore true give 21 rows, and 0
        // invoices give one EmptyDataBinderObject.
        try {
            // Xóa LoadingMore nếu có
            if (lstSomething.size > 0) {
                // Removing first keeps repeated calls from stacking more than one loading row.
                lstSomething.remove(loadingObject)
            }

            // Chỉ thêm loading khi còn dữ liệu để load và danh sách không rỗng
            if (loadMore && !lstSomething.isEmpty()) {
                lstSomething.add(loadingObject)
            }
            // An empty list gets the placeholder instead, so the view always receives at least one
            // row.
            if (lstSomething.size == 0) {
                lstSomething.add(EmptyDataBinderObject())
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun showLoading() {
        // isStarted blocks a second call from launching another summary load until the first
        // finishes. The finally clears it even if loadSummary throws.
        try {
            if (isStarted) {
                return
            }
            isStarted = true
            launch(Dispatchers.IO) {
                try {
                    loadSummary()
                } finally {
                    isStarted = false
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * load summary
     */
    suspend fun loadSummary() {
        // Queries the summary for the current filter, search text and employee on IO, then posts
        // it to the view on the main thread. A failure is logged and the view keeps whatever
        // summary it showed before.
        try {
            // Sử dụng withContext(Dispatchers.IO) cho các tác vụ I/O
            val data: SummaryData = withContext(Dispatchers.IO) {
                loadInvoiceListBlock()
            }

            // Sử dụng withContext(Dispatchers.Main) cho các tác vụ UI
            withContext(Dispatchers.Main) {
                view?.showSummary(data)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun payByCard(invoice: SAInvoice, index: Int, card: Card) {
        // Shows progress, then charges the card through DeliveryBusiness. On Success it shows the
        // success toast, hides progress and reloads from the first page. NoInternet and every
        // other result show a matching toast and hide progress without reloading.
        try {
            launch {
                withContext(Dispatchers.Main) {
                    view?.showProgress()
                }

                val res = DeliveryBusiness.getInstance().payByCard(invoice, card)
                if (res is DeliveryBusiness.Result.Success<*>) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(
                            MyApplication.appContext.getString(R.string.common_msg_get_payment_successfully),
                            MessageType.ERROR
                        )
                        view?.hideProgress()
                    }
                    // getListInvoice returns without doing anything while another load has
                    // isLoading set, so this reload is skipped if one is already running.
                    getListInvoice()
                } else if (res is DeliveryBusiness.Result.NoInternet) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(MyApplication.appContext.getString(R.string.common_no_internet), MessageType.ERROR)
                        view?.hideProgress()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        view?.showToast(MyApplication.appContext.getString(R.string.common_msg_error), MessageType.ERROR)
                        view?.hideProgress()
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    fun deleteInvoice(invoice: SAInvoice) {
        // Deletes through DeliveryBusiness and leaves any follow-up to the view's onActionSuccess;
        // the list is not reloaded here. Results other than Done and Failure are ignored.
        try {
            launch {

                val res = DeliveryBusiness.getInstance().deleteInvoice(invoice)
                if (res is DeliveryBusiness.Result.Done) {
                    withContext(Dispatchers.Main) {
                        view?.onActionSuccess()
                    }
                } else if (res is DeliveryBusiness.Result.Failure) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(MyApplication.appContext.getString(R.string.common_msg_error), MessageType.ERROR)
                    }
                }

            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun confirmStatusChange(invoice: SAInvoice, index: Int, status: DeliveryParty, reason: String) {
        // Any result other than Success shows the generic error. Success hides progress and
        // reloads the list from the first page.
        try {
            launch {
                withContext(Dispatchers.Main) {
                    view?.showProgress()
                }
                val res = DeliveryBusiness.getInstance().confirmStatusChange(invoice, status, reason)
                if (res !is DeliveryBusiness.Result.Success<*>) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(MyApplication.appContext.getString(R.string.common_msg_error), MessageType.ERROR)
                        view?.hideProgress()
                    }

                } else {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                    }
                    getListInvoice()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun updateAmount(invoice: SAInvoice, index: Int, amount: Double) {
        // No progress indicator is shown here. Success reloads the list, and NoInternet and other
        // failures show different toasts. The REFUND action calls this with 0.0 when the invoice
        // has no shipping partner.
        try {
            launch {
                val res = DeliveryBusiness.getInstance().updateAmount(invoice, amount)
                if (res is DeliveryBusiness.Result.Success<*>) {
                    getListInvoice()
                } else if (res is DeliveryBusiness.Result.NoInternet) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(MyApplication.appContext.getString(R.string.common_no_internet), MessageType.ERROR)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        view?.showToast(MyApplication.appContext.getString(R.string.common_msg_error), MessageType.ERROR)
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * thực hiện hành động
     */
    override fun handleMainAction(action: DeliveryInvoiceAction, invoice: SAInvoice, index: Int) {
        // Every action needs an open shift. With a shift record the action runs now. Without one,
        // the user is told to open a shift, and the action runs only if the open-shift callback
        // reports that it opened.
        if (AppSession.getShiftRecord() != null) {
            handleMoreAction(invoice, index, action)
        } else {
            view?.showToast(
                MyApplication.appContext
                    .getString(R.string.delivery_book_msg_validate_open_shift), MessageType.DEFAULT
            )
            view?.showOpenShift { isOpened ->
                if (isOpened) {
                    handleMoreAction(invoice, index, action)
                }
            }
        }
    }

    /** Reloads the list from the first page; neither flag changes anything on this screen. */
    override fun handlerGetListInvoice(isRemoveFinishScanBarCode: Boolean, isGetListInvoiceAfterDeliverySuccess: Boolean) {
        getListInvoice()
    }

    /**
     * Returns the employee whose ID filters the page and summary queries; null means those queries
     * send an empty employee ID.
     */
    override fun getCurrentEmployee(): Employee? {
        return currentEmployee;
    }

    override fun refreshList() {
        // The deletion that follows reloads the list once it succeeds.
    }

    /**
     * Only stores the filter; nothing reloads until getListInvoice runs. The filter is saved only
     * when showNoData or onSortChanged calls saveFilter.
     */
    override fun setFilter(filter: InvoiceFilter) {
        filterInvoice = filter
    }

    override fun updateInvoiceFlag(invoice: SAInvoice, index: Int, isDeleted: Boolean) {
        // Runs deleteUnpaidInvoice in a coroutine with isDeleted unchanged; onInvoiceDeleted
        // always passes true.
        launch {
            deleteUnpaidInvoice(invoice, index, isDeleted)
        }

    }

    /**
     * Does the screen's first load. It decides which employees may be viewed, restores the saved
     * filter, loads the summary and then the first page, and shows the list. The finally always
     * stops the refresh indicator, even after an error.
     */
    override fun dismissDialog() {
        view?.showProgress()
        launch {
            try {
                // isNeedRefesh holds whether the user has full access. It preselects the first
                // employee below and, in onInvoiceDeleted, lets deletion skip the approval option.
                isNeedRefesh = RolePermissions.isFullAccess()
                // Users without full access, when RolePermissions.isProcessOtherCashierOrders is
                // false, get a one-entry employee list built from the session user, and the
                // employee filter is hidden.
                if (!isNeedRefesh && !RolePermissions.isProcessOtherCashierOrders) {
                    // chỉ xem phiếu của chính nhân viên đăng nhập
                    val employee = Employee()
                    employee.employeeID = SessionCache.userId
                    val loginObject: ResponseLoginObject? = SessionCache.getLoginObject()
                    employee.employeeName = loginObject?.userName
                    employees = listOf(employee)
                    currentEmployee = employee
                    view?.let {
                        withContext(Dispatchers.Main) {
                            it.hideEmployeeFilter()
                        }
                    }
                } else {
                    // Otherwise the full employee list is read on IO.
                    employees = withContext(Dispatchers.IO) {
                        repository.getEmployees()
                    }
                    // Full access preselects the first employee, or null for an empty list. Other
                    // users are preselected as their own session ID.
                    if (isNeedRefesh) {
                        currentEmployee = employees.firstOrNull()
                    } else {
                        val empId = SessionCache.userId
                        if (empId != null) {
                            // When the logged-in ID is not in the list, no employee is
                            // selected and the initial load still runs.
                            currentEmployee = employees.firstOrNull { it.employeeID == empId }
                        }
                    }
                }
                // A saved filter replaces the current one. Preset time ranges recompute dateRange
                // from timeRange, while ALL and OTHER keep the dateRange exactly as it was saved.
                val savedFilter = getRepository().getSavedFilter()
                if (savedFilter != null) {
                    filterInvoice = savedFilter
                    if (filterInvoice.timeRange != EtimeType.ALL
                        && filterInvoice.timeRange != EtimeType.OTHER
                    ) {
                        filterInvoice.dateRange = filterInvoice.timeRange.fromDateAndToDate
                    }
                }
                view?.let {
                    withContext(Dispatchers.Main) {
                        it.showEmptyState()
                    }
                }
                // isLoading is raised by hand because loadFilteredInvoices applies results only
                // while it is true. skip is reset so the query starts at offset 0, and the flag is
                // cleared on the main thread after the view gets the list.
                isLoading = true
                skip = 0
                // The summary and the first page run one after the other in this coroutine, so the
                // list shown is the page just loaded.
                loadSummary()
                loadFilteredInvoices(false)
                withContext(Dispatchers.Main) {
                    view?.showInvoices(lstSomething)
                    isLoading = false
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            } finally {
                withContext(Dispatchers.Main) {
                    view?.stopRefreshing()
                }
            }
        }
    }

    override fun getEmployees(): List<Employee> {
        return employees
    }

    /**
     * Full-access users delete right away. Other users follow the editDeleteDeposit option: ALLOW
     * deletes, MANAGER_CONFIRM asks the view for manager confirmation, and any other value does
     * nothing.
     */
    override fun onInvoiceDeleted(invoice: SAInvoice, index: Int) {
        if (isNeedRefesh)
            updateInvoiceFlag(invoice, index, true)
        else {
            val deletedInfo = AppSession.getDbOptionValue().editDeleteDeposit
            if (deletedInfo == ApprovalPolicy.ALLOW.value) {
                updateInvoiceFlag(invoice, index, true)
            } else if (deletedInfo == ApprovalPolicy.MANAGER_CONFIRM.value) {
                view?.showManagerConfirm(invoice, index)
            }
        }
    }

    override fun showNoData() {
        // Persists the current filter through the repository; nothing is shown or reloaded here.
        repository.saveFilter(filterInvoice)
    }

    override fun getFilter(): InvoiceFilter {
        return filterInvoice
    }

    /**
     * xử lý hành động
     */
    override fun handleMoreAction(
        invoice: SAInvoice,
        index: Int,
        action: DeliveryInvoiceAction
    ) {
        // Routes each action. Some open a view dialog and wait for the user; others call the
        // business layer directly. Actions not listed reach the empty else and do nothing.
        when (action) {
            DeliveryInvoiceAction.CANCEL -> {
                // huỷ phiếu
                if (!MISACommon.isNetworkConnected()) {
                    view?.showToast(
                        MyApplication.appContext
                            .getString(R.string.ship_info_message_no_network), MessageType.ERROR
                    )
                    return
                }
                if (DeliveryBusiness.getInstance().isConnectedPartner(invoice)) {
                    view?.showPartnerCancelConfirm(invoice, index, action)
                } else {
                    view?.showReasonDialog(invoice, index, DeliveryInvoiceAction.CANCEL)
                }
            }

            DeliveryInvoiceAction.PRINT_DELIVERY_TICKET -> {
                // true prints the delivery ticket; PRINT_INVOICE below passes false to print the
                // invoice.
                print(invoice, true)
            }

            // Edit and delete both go through handleBuildInvoice, which reloads the stored invoice
            // with its details and payments before handing it to the view.
            DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE -> {
                // sửa hoá đơn vận chuyển
                handleBuildInvoice(invoice, index, DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE)
            }

            DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE -> {
                // xoá hoá đơn vận chuyển
                handleBuildInvoice(invoice, index, DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE)
            }

            // DELIVERY and DELIVERY_OFFLINE share the pre-delivery checks. The action value later
            // decides in handleBuildInvoice whether a shipping order is created or the invoice is
            // only marked through updateSelected.
            DeliveryInvoiceAction.DELIVERY -> {
                checkAndConfirmDelivery(invoice, index, action, false)
            }

            DeliveryInvoiceAction.DELIVERY_OFFLINE -> {
                checkAndConfirmDelivery(invoice, index, action, true)
            }

            DeliveryInvoiceAction.PRINT_INVOICE -> {
                print(invoice, false)
            }

            // Delivery failure follows the same partner/reason split as cancel, without the
            // network check.
            DeliveryInvoiceAction.DELIVERY_FAIL -> {
                if (DeliveryBusiness.getInstance().isConnectedPartner(invoice)) {
                    view?.showPartnerCancelConfirm(invoice, index, action)
                } else {
                    view?.showReasonDialog(invoice, index, DeliveryInvoiceAction.DELIVERY_FAIL)
                }
            }

            // Completing delivery of a partner-linked invoice needs partner confirmation;
            // otherwise the amount is collected as cash at once.
            DeliveryInvoiceAction.DELIVERY_DONE -> {
                if (DeliveryBusiness.getInstance().isConnectedPartner(invoice)) {
                    view?.showPartnerCancelConfirm(invoice, index, action)
                } else {
                    payByCash(invoice, index)
                }
            }

            DeliveryInvoiceAction.RECEIVE_COD -> {
                // COD collection only opens the payment method picker here.
                view?.showPaymentMethod(invoice, index)
            }

            DeliveryInvoiceAction.REFUND -> {
                // A refund with a non-empty shipping partner ID asks for the amount; a null or
                // empty ID runs updateAmount with 0.0.
                invoice?.shippingPartnerID.let {
                    if (it?.isNotEmpty() == true) {
                        view?.showAmountInput(invoice, index)
                    } else {
                        updateAmount(invoice!!, index!!, 0.0)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * thu tiền mặt
     */
    private fun payByCash(invoice: SAInvoice, index: Int) {
        // Shows progress and collects cash through DeliveryBusiness. Any non-Success result shows
        // the error toast and hides progress. Success hides progress and reloads the list.
        try {
            launch {
                withContext(Dispatchers.Main) {
                    view?.showProgress()
                }
                val res = DeliveryBusiness.getInstance().payByCash(invoice)
                if (res !is DeliveryBusiness.Result.Success<*>) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(MyApplication.appContext.getString(R.string.common_msg_error), MessageType.ERROR)
                        view?.hideProgress()
                    }
                } else {
                    // These casts rely on payByCash returning a Pair whose second element is a
                    // Boolean. That Boolean decides whether the cash success toast appears;
                    // progress is hidden and the list reloaded either way.
                    val result = res.data as Pair<*, *>
                    val isPaidByCash = result.second as Boolean
                    withContext(Dispatchers.Main) {
                        if (isPaidByCash) {
                            view?.showToast(
                                MyApplication.appContext.getString(R.string.delivery_book_msg_payment_success_by_cash),
                                MessageType.ERROR
                            )
                        }
                        view?.hideProgress()
                    }
                    getListInvoice()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * build hoá đơn
     */
    override fun handleBuildInvoice(
        invoice: SAInvoice,
        index: Int,
        action: DeliveryInvoiceAction?,
        flow: EDeliveryFlow?
    ) {
        // Chooses the step from action and flow, checked in order. A flow-less DELIVERY creates a
        // shipping order, a flow-less DELIVERY_OFFLINE only marks the invoice, and edit and delete
        // reload the stored invoice for the view. Every other combination, such as DELIVERY with
        // COMPLETE_SHIP_PARTNER, opens the invoice screen.
        launch() {
            when {
                // Hands the invoice to its shipper and saves it as delivering.
                flow == null && action == DeliveryInvoiceAction.DELIVERY -> handleInvoice(invoice, index, true)
                // Passes isSelected false, the same value onShippingCreated uses after a shipping
                // order is created.
                flow == null && action == DeliveryInvoiceAction.DELIVERY_OFFLINE -> updateSelected(invoice, index, false)
                // A null result, meaning the invoice is no longer stored, leaves the view
                // untouched.
                action == DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE ->
                    loadInvoiceData(invoice)?.let { withContext(Dispatchers.Main) { view?.showInvoiceData(it) } }
                action == DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE ->
                    loadInvoiceData(invoice)?.let { withContext(Dispatchers.Main) { view?.updateInvoiceData(it, index) } }
                else -> withContext(Dispatchers.Main) {
                    view?.openInvoice(invoice, index, action, flow)
                }
            }
        }
    }

    /**
     * The stored invoice with its details, payments and shipper, as the edit and delete steps
     * need it; null when it is no longer stored.
     */
    private suspend fun loadInvoiceData(invoice: SAInvoice): SAInvoiceData? = withContext(Dispatchers.IO) {
        // A null refID is looked up as an empty string, and the same key reads details and
        // payments below.
        val refId = invoice.refID ?: ""
        val stored = repository.getInvoiceByRefId(refId) ?: return@withContext null
        val partner = VendorDL.getInstance().getVendorById(stored.shippingPartnerID ?: "")
        // The shipper vendor goes into the organization or personal slot depending on
        // shippingPartnerType; a missing vendor stores null in that slot.
        if (stored.shippingPartnerType == CustomerType2.ORGANIZATION.value) stored.vendorOrganization = partner
        else stored.vendorPersonal = partner
        SAInvoiceData().apply {
            saInvoice = stored
            // buildDetailWrappers wraps the details and fills convert rates for serial items.
            listDetailAll = buildDetailWrappers(ArrayList(repository.getInvoiceDetails(refId)))
            listPayment = ArrayList(repository.getInvoicePayments(refId))
        }
    }

    /**
     * Prints the delivery ticket ([delivery]) or the invoice, through DeliveryBL.printDelivery /
     * printInvoice.
     */
    private fun print(invoice: SAInvoice, delivery: Boolean) {
        launch {
            // No delivery ticket printer: the prompt to set one up shows.
            if (delivery && !PrintSettingManager.deliverySetting.hasSetting()) {
                view?.onInvoiceCompleted()
                return@launch
            }
            // Only an Empty result counts as success; every other result shows the generic error
            // toast through showError.
            val result = if (delivery) DeliveryBL.getInstance().printDelivery(invoice)
            else DeliveryBL.getInstance().printInvoice(invoice)
            if (result !is DeliveryBL.Result.Empty) showError()
        }
    }

    override fun onSortChanged(selectedSort: EtimeType) {
        // OTHER opens the date picker and leaves the filter unchanged here. Every preset stores
        // the time range, recomputes dateRange, saves the filter, updates the title and reloads
        // from the first page.
        try {
            if (selectedSort == EtimeType.OTHER) {
                view?.showDateRangePicker()
            } else {
                filterInvoice.timeRange = selectedSort
                filterInvoice.dateRange = filterInvoice.timeRange.fromDateAndToDate
                repository.saveFilter(filterInvoice)

                view?.showTimeRangeTitle(selectedSort.title)
                // lấy chứng từ
                getListInvoice()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * get data list
     */
    override fun getListInvoice(isFirstInit: Boolean, isLoadMore: Boolean) {
        // Only one load runs at a time: a call while isLoading is true returns at once. A
        // load-more call also needs loadMore; a fresh call resets skip to 0 and reloads the
        // summary after the page. For example, with skip at 20 and loadMore true, a load-more call
        // fetches the rows from offset 20.
        try {
            if (isLoading) return

            // Kiểm tra điều kiện load
            if (isLoadMore) {
                if (!loadMore) return
            } else {
                skip = 0
            }

            isLoading = true

            // Only a first-init call shows progress.
            if (isFirstInit) {
                view?.showProgress()
            }
            launch {
                // The page and the summary run in order in one coroutine. isLoading is cleared on
                // the main thread only after the view has the list.
                loadFilteredInvoices(isLoadMore)
                if (!isLoadMore) {
                    loadSummary()
                }
                withContext(Dispatchers.Main) {
                    view?.stopRefreshing()
                    view?.showInvoices(lstSomething)
                    isLoading = false
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun showMessage(txt: String) {
        // Stores the search text used by the next page and summary queries; nothing reloads here.
        textSearch = txt
    }

    override fun updateSelected(invoice: SAInvoice, index: Int, isSelected: Boolean) {
        // Saves the invoice's selected state through DeliveryBusiness. Any non-Success result
        // shows the error toast and stops there.
        launch {
            val res = DeliveryBusiness.getInstance().updateSelected(invoice, isSelected);
            if (res !is DeliveryBusiness.Result.Success<*>) {
                withContext(Dispatchers.Main) {
                    view?.showToast(MyApplication.appContext.getString(R.string.common_msg_error), MessageType.ERROR)

                }
                return@launch
            }
            // The delivery and invoice tasks run with the invoice returned by the call, not the
            // argument, before the list is reloaded.
            SAInvoiceBL.getInstance().runInvoiceTasks(true, res.data as SAInvoice)
            SAInvoiceBL.getInstance().runInvoiceSaveTasks(true, res.data)
            // The view is told the invoice is complete before the list reloads.
            view?.onInvoiceCompleted()
            getListInvoice()
        }
    }

    override fun updateInvoiceState(invoice: SAInvoice, index: Int, isSelected: Boolean) {
        // Unselecting an invoice that has a connected shipping partner first asks the user to
        // confirm cancelling the shipping. Every other change goes straight to updateSelected.
        if (invoice.hasConnectedShippingPartner && !isSelected) {
            launch() {
                withContext(Dispatchers.Main) {
                    view?.showCancelShippingConfirm(invoice, index, isSelected)
                }
            }
        } else {
            updateSelected(invoice, index, isSelected)
        }
    }

    override fun onEmployeeSelected(employee: Employee?) {
        // Only stores the choice; the next page and summary queries filter by its employeeID.
        currentEmployee = employee
    }

    override fun onInvoiceDataLoaded(saInvoiceData: SAInvoiceData, index: Int) {
        // Deletes an invoice loaded for deletion. First it blocks the deletion if any of its
        // serials was used on another invoice, then it either deletes directly or cancels the
        // deposit first.
        launch {
            val saInvoice = saInvoiceData.saInvoice
            val details = InvoiceDetailUtils.flattenInvoiceDetails(saInvoiceData.listDetailAll)
            // A null invoice or detail list falls back to an empty invoice or an empty list, so
            // the serial check then finds nothing.
            val invoice = saInvoice.firstNonNull(SAInvoice())
            val detailList = details.firstNonNull(emptyList<SAInvoiceDetail>())

            // kiểm tra serial đã được dùng ở phiếu khác
            var hasUsedSerial = false
            // Serials are stored per detail as one comma-separated string, so "A,B" is checked as
            // "A" and "B". Each serial is looked up for this refNo and item, and any record of the
            // same serial and createdDate under another refNo counts as a conflict. The first
            // conflict shows its message and ends both loops.
            detailLoop@ for (detail in detailList) {
                if (!TextUtils.isEmpty(detail.serials)) {
                    val serials = detail.serials?.split(",") ?: emptyList()
                    for (serial in serials) {
                        val serialDetail: SerialDetail? = InvoiceSerialHelper.getSerialDetails(
                            invoice.refNo, detail.inventoryItemID, serial
                        ).firstOrNull()
                        if (serialDetail != null) {
                            val usedSerials = InvoiceSerialHelper.getSerialsByDate(serial, serialDetail.createdDate)
                                .filter { it.saInvoiceRefNo != invoice.refNo }
                            if (usedSerials.isNotEmpty()) {
                                view?.showSerialConflict(InvoiceSerialHelper.buildArisenMessage(usedSerials, true))
                                hasUsedSerial = true
                                break@detailLoop
                            }
                        }
                    }
                }
            }
            if (hasUsedSerial) {
                return@launch
            }

            withContext(Dispatchers.Main) {
                view?.showProgress()
            }
            // Deletion runs directly when the deposit option is NOT_ALLOW or the deposit is
            // exactly 0.0; otherwise the deposit is cancelled first.
            if (AppSession.getDbOptionValue().editDeleteDeposit == ApprovalPolicy.NOT_ALLOW.value
                || saInvoice.depositAmount == 0.0
            ) {
                deleteUnpaidInvoice(saInvoice, index, false)
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                }
                return@launch
            }

            // On Success, data is read as the refund document number and the view shows the
            // refund, without deleting here. NoInternet stops with a toast. Any other result still
            // deletes the invoice, with no refund.
            val res = DeliveryBusiness.getInstance().cancelDeposit(saInvoice)
            if (res is DeliveryBusiness.Result.Success<*>) {
                val refNo = res.data as String
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    view?.showDepositRefund(saInvoice, index, refNo)
                }
                return@launch
            }
            if (res is DeliveryBusiness.Result.NoInternet) {
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    view?.showToast(ResourceUtils.getString(R.string.common_no_internet), MessageType.ERROR)
                }
                return@launch
            }
            deleteUnpaidInvoice(saInvoice, index, false)
            withContext(Dispatchers.Main) {
                view?.hideProgress()
            }
        }
    }

    /**
     * tạo danh sách wrapper và cập nhật tỉ lệ quy đổi cho hàng có serial
     */
    fun buildDetailWrappers(details: ArrayList<SAInvoiceDetail>): ArrayList<SAInvoiceDetailWrapper> {
        // Wraps the details with an empty second list. Then, for each wrapper that allows serial
        // selection and has serials, it sets convertRate from the unit table for the detail's
        // unitID. Details whose item is not found keep their convertRate.
        val invoiceDetailWrappers = InvoiceDetailUtils.buildInvoiceDetailWrappers(
            ArrayList(details),
            emptyList()
        )
        for (invoiceDetailWrapper in invoiceDetailWrappers) {
            if (invoiceDetailWrapper.canSelectSerial) {
                if (!TextUtils.isEmpty(invoiceDetailWrapper.invoiceDetail?.serials)) {
                    val fixInfo: InventoryItem? = InventoryItemDL.instance.getInventoryItemById(
                        invoiceDetailWrapper.invoiceDetail?.inventoryItemID ?: ""
                    )
                    fixInfo?.let { fixInfo ->
                        val inventoryItemId = fixInfo.parentID ?: fixInfo.inventoryItemID
                        invoiceDetailWrapper.invoiceDetail?.convertRate = UnitConvertDL.getInstance().getConvertRate(
                            inventoryItemId,
                            invoiceDetailWrapper.invoiceDetail?.unitID
                        )
                    }
                }
            }
        }

        return invoiceDetailWrappers
    }


    /**
     * tải lại danh sách sau 500ms
     */
    override fun closeFilter() {
        // Debounces reloads: each call cancels any pending timer and schedules a new one 500 ms
        // out, so rapid calls lead to one reload. The task runs on the Timer's own thread.
        try {

            // Cancel bất kỳ timer nào đang chờ
            refreshTimer?.cancel()

            // Tạo timer mới với delay 500ms
            refreshTimer = Timer()
            refreshTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // Resetting skip here makes the reload start from the first row.
                    skip = 0
                    getListInvoice(false)
                }
            }, 500)

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun rejectStatusChange(invoice: SAInvoice, index: Int, status: DeliveryParty, reason: String) {
        // Partner-linked invoices use the partner variant of the call. Every branch hides
        // progress: Done tells the view the change was rejected without reloading, Success reloads
        // from the first page, and Failure and NoInternet show toasts.
        launch {
            withContext(Dispatchers.Main) {
                view?.showProgress()
            }
            val res = if (!invoice.hasConnectedShippingPartner) {
                DeliveryBusiness.getInstance().rejectStatusChange(invoice, status, reason)
            } else {
                DeliveryBusiness.getInstance().rejectPartnerStatusChange(invoice, status, reason)
            }
            if (res is DeliveryBusiness.Result.Done) {
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    view?.onStatusRejected()
                }
            } else if (res is DeliveryBusiness.Result.Failure) {
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    view?.showToast(MyApplication.appContext.getString(R.string.common_msg_error), MessageType.ERROR)
                }
            } else if (res is DeliveryBusiness.Result.NoInternet) {
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    view?.showToast(MyApplication.appContext.getString(R.string.common_no_internet), MessageType.ERROR)
                }
            } else if (res is DeliveryBusiness.Result.Success<*>) {
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                }
                getListInvoice()
            }
        }
    }

    fun checkDebtAndProceed(
        invoiceData: SAInvoiceData,
        index: Int,
        isNeedConfirm: Boolean
    ) {
        // Checks the debt before taking it: a positive debitAmount larger than totalAmount minus
        // depositAmount is rejected with a toast. For example, total 500.0 and deposit 200.0 leave
        // 300.0 unpaid, so a debt of 350.0 stops here and 300.0 goes on.
        try {
            val invoice = invoiceData.saInvoice
            val unpaidAmount = invoice.totalAmount - invoice.depositAmount
            if (invoice.debitAmount > 0 && invoice.debitAmount > unpaidAmount) {
                view?.let {
                    it.showToast(ResourceUtils.getString(R.string.take_debt_msg_enter_amount))
                }
                return // Dừng lại, không chạy code dưới
            }

            launch {
                withContext(Dispatchers.Main) {
                    view?.showProgress()
                }
                // Progress is hidden on every outcome, and only Success reloads the list, after
                // the toast block.
                val res = DeliveryBusiness.getInstance().takeDebt(invoiceData, isNeedConfirm)
                withContext<Unit>(Dispatchers.Main) {
                    view?.hideProgress()
                    if (res is DeliveryBusiness.Result.NoInternet) {
                        view?.showToast(MyApplication.appContext.getString(R.string.common_no_internet), MessageType.ERROR)
                    } else if (res !is DeliveryBusiness.Result.Success<*>) {
                        view?.showToast(MyApplication.appContext.getString(R.string.common_msg_error), MessageType.ERROR)
                    }
                }
                if (res is DeliveryBusiness.Result.Success<*>) {
                    getListInvoice()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    suspend fun deleteUnpaidInvoice(
        invoice: SAInvoice,
        index: Int,
        isDeleted: Boolean
    ) {
        // Deletes with a fixed cashier-deletion reason string and forwards isDeleted. Success
        // reloads from the first page; NoInternet and other failures show a toast and hide
        // progress.
        try {
            val reason = MyApplication.appContext
                .getString(R.string.delivery_book_msg_cashier_delete_unpaid_invoice)
            val res =
                DeliveryBusiness.getInstance().deleteUnpaidInvoice(invoice, reason, isDeleted);
            if (res is DeliveryBusiness.Result.Success<*>) {
                getListInvoice();
            } else if (res is DeliveryBusiness.Result.NoInternet) {
                withContext(Dispatchers.Main) {
                    view?.showToast(MyApplication.appContext.getString(R.string.common_no_internet), MessageType.ERROR)
                    view?.hideProgress()
                }
            } else {
                withContext(Dispatchers.Main) {
                    view?.showToast(MyApplication.appContext.getString(R.string.common_msg_error), MessageType.ERROR)
                    view?.hideProgress()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    suspend fun loadFilteredInvoices(isGetMore: Boolean) {
        // Fetches one page of at most _MAX_INVOICE invoices at offset skip for the current
        // filters, then merges it into listInvoice and rebuilds lstSomething. A fetch error is
        // logged and handled as an empty page.
        try {
            var invoices: List<SAInvoice> = emptyList()
            try {
                invoices = withContext(Dispatchers.IO) {
                    var fromDate: Date? = filterInvoice.dateRange.fromDate
                    var toDate: Date? = filterInvoice.dateRange.toDate
                    // lấy tất cả thì bỏ điều kiện ngày
                    if (filterInvoice.timeRange == EtimeType.ALL) {
                        fromDate = null
                        toDate = null
                    }
                    // When no employee is selected, an empty employee ID is sent.
                    getRepository().getInvoicePage(
                        textSearch,
                        fromDate,
                        toDate,
                        filterInvoice.status,
                        filterInvoice.dateType,
                        _MAX_INVOICE,
                        skip,
                        currentEmployee?.employeeID ?: ""
                    )
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
            // Results are applied only while isLoading is true; both shown callers set it before
            // calling and clear it after showing the list.
            if (isLoading) {
                // Cập nhật trạng thái phân trang
                loadMore = invoices.size >= _MAX_INVOICE
                // skip advances by the rows received, for example 20 then 40. loadMore stays true
                // only after a full page of 20, so a page of 13, or an empty page after an error,
                // stops further load-more calls.
                skip += invoices.size
                // Xử lý dữ liệu
                if (!isGetMore) {
                    // A fresh load replaces the list and load-more appends to it. The whole list
                    // is then re-sorted, so appended rows can land anywhere.
                    listInvoice.clear()
                }

                // Cập nhật trạng thái thanh toán
                for (invoice in invoices) {
                    // A null delivery payment status leaves paymentStatusDisplay as it was.
                    val paymentStatus = invoice.paymentStatusForDeliveryDisplay
                    if (paymentStatus != null) {
                        invoice.paymentStatusDisplay = paymentStatus.value
                    }
                }

                // Thêm dữ liệu mới
                listInvoice.addAll(invoices)

                // Sắp xếp
                listInvoice.sortWith(InvoiceComparators.invoiceComparator)

                // Cập nhật UI
                lstSomething.clear()
                // lstSomething is rebuilt from the sorted list every time, then updateListItems
                // adds the loading or empty row.
                lstSomething.addAll(listInvoice)
                updateListItems()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    /**
     * Creates the shipping order on IO while a loading indicator shows. Success passes the
     * returned invoice on to be saved as delivering, ErrorCode shows the generic error and
     * Message2 shows its message. Empty and NotLoggedIn report to the view with true or false, and
     * other results only hide loading.
     */
    private suspend fun handleInvoice(invoice: SAInvoice, position: Int, refresh: Boolean) {
        withContext(Dispatchers.Main) { view?.showLoading() }
        val result = withContext(Dispatchers.IO) { DeliveryBL.getInstance().createShipping(invoice) }
        when (result) {
            is DeliveryBL.Result.Success -> {
                withContext(Dispatchers.Main) { view?.hideLoading() }
                onShippingCreated(result.value, position, refresh)
            }
            is DeliveryBL.Result.ErrorCode -> {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    showError()
                }
            }
            is DeliveryBL.Result.Message2 -> withContext(Dispatchers.Main) {
                view?.hideLoading()
                showResult(result)
            }
            is DeliveryBL.Result.Empty -> withContext(Dispatchers.Main) {
                view?.hideLoading()
                view?.onDeliveryUpdated(invoice.shippingPartnerName ?: "", true, invoice, position)
            }
            is DeliveryBL.Result.NotLoggedIn -> withContext(Dispatchers.Main) {
                view?.hideLoading()
                view?.onDeliveryUpdated(invoice.shippingPartnerName ?: "", false, invoice, position)
            }
            else -> withContext(Dispatchers.Main) { view?.hideLoading() }
        }
    }

    /**
     * The shipping order was created: the invoice is saved as delivering (updateSelected, which
     * reloads the list).
     */
    private fun onShippingCreated(invoice: SAInvoice, position: Int, @Suppress("UNUSED_PARAMETER") refresh: Boolean) {
        updateSelected(invoice, position, false)
    }

    private suspend fun showResult(result: DeliveryBL.Result.Message2<*>) {
        // Its only caller runs inside a main-thread block, so the toast is shown from the main
        // thread.
        view?.showToast(result.message)
    }

    /**
     * Switches to the main thread itself, so callers such as print can use it from any dispatcher.
     */
    private suspend fun showError() = withContext(Dispatchers.Main) {
        view?.showToast(AppResourceManager.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
    }

    /**
     * Builds the summary query from the same filter, search text and employee as
     * loadFilteredInvoices, with no paging. ALL clears the dates, and a null result becomes an
     * empty SummaryData.
     */
    private suspend fun loadInvoiceListBlock(): SummaryData {
        val invoiceList: SummaryData
        var fromDate: Date? = filterInvoice.dateRange.fromDate
        var toDate: Date? = filterInvoice.dateRange.toDate
        // The "all time" filter means no date bounds
        if (filterInvoice.timeRange == EtimeType.ALL) {
            fromDate = null
            toDate = null
        }
        invoiceList = repository.getSummary(
            searchText = textSearch,
            fromDate = fromDate,
            toDate = toDate,
            status = filterInvoice.status,
            dateType = filterInvoice.dateType,
            employeeID = getCurrentEmployee()?.employeeID ?: "",
        ) ?: SummaryData()
        return invoiceList
    }

    private fun updateSummaryBlock(summary: SummaryData?) {
        // A null summary is shown as an empty SummaryData.
        view?.showSummary(summary ?: SummaryData())
    }

    private fun invoiceSavedBlockA(invoice: SAInvoiceData) {
        view?.showInvoiceData(invoice)
    }

    private fun invoiceSavedBlockB(invoice: SAInvoiceData) {
        view?.showInvoiceData(invoice)
    }

    private fun invoiceSavedBlockC(invoice: SAInvoiceData) {
        view?.showInvoiceData(invoice)
    }

    /**
     * Unlike showError, this does not switch to the main thread, so it has to be called there.
     */
    private fun showErrorBlock() {
        view?.showToast(AppResourceManager.AppResourcesHolder.getContext().getString(R.string.common_msg_error), MessageType.ERROR)
    }

    /**
     * The view argument must be an InvoiceListCallback, or the cast fails and the exception is
     * logged. inputType is passed as the index argument of updateInvoiceData.
     */
    private fun saveInvoiceTask(view: MvpView, invoice: SAInvoiceData, inputType: Int) {
        try {
            (view as InvoiceListCallback).updateInvoiceData(invoice, inputType)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private suspend fun fetchRefDataBlock(invoice: SAInvoiceData): Any? {
        // A null refID is looked up as an empty string.
        return repository.getInvoiceByRefId(invoice.saInvoice.refID ?: "")
    }

    private suspend fun fetchRefDataAltBlock(invoice: SAInvoiceData): Any {
        return repository.getInvoiceDetails(invoice.saInvoice.refID ?: "")
    }

    /**
     * Mục đích: Lambda xử lý đồng bộ trạng thái shipping
     * - Lấy danh sách hóa đơn
     * - Với mỗi hóa đơn:
     *   + Kiểm tra OCM partner và delivery code
     *   + Gọi API lấy thông tin delivery status từ partner
     *   + Nếu status thay đổi thì cập nhật vào DB local
     *   + Tạo payment tiền mặt cho các hóa đơn hoàn tất có tiền thối âm và không phải COD
     *   + Cập nhật trạng thái cho các hóa đơn hủy hoặc hoàn trả
     * - Reload lại danh sách hóa đơn
     */
    suspend fun ShippingStatusSyncLambda() {
        // Lấy danh sách hóa đơn
        val invoices = repository.getInvoices()
        // Các OCM partner được hỗ trợ đồng bộ trạng thái shipping
        val ocmPartners = listOf("ghn", "ghtk", "vnp", "jnt")

        // Duyệt qua từng hóa đơn để check và update trạng thái
        invoices.forEach { invoice ->
            if (invoice.ocmPartnerID?.lowercase() in ocmPartners) {
                // Only invoices whose ocmPartnerID, lowercased, is in the list get this far. They
                // also need a non-blank delivery code, and isChangeDeliveryStatus must not be
                // true.
                val ocmPartnerID = invoice.ocmPartnerID
                val deliveryCode = invoice.deliveryCode

                // Chỉ xử lý các hóa đơn có đủ thông tin partner và delivery code
                if (!ocmPartnerID.isNullOrBlank() && !deliveryCode.isNullOrBlank() && invoice.isChangeDeliveryStatus != true) {
                    // Gọi API lấy thông tin trạng thái shipping từ partner
                    val response = repository.getShippingOrderInfo(ocmPartnerID, deliveryCode)
                    val data = response?.data
                    // The partner is queried once per invoice, one after another. A failed or
                    // empty response, or an iadStatus equal to the current paymentStatus, leaves
                    // the invoice untouched.
                    if (response?.success == true && data != null && data.iadStatus != invoice.paymentStatus) {
                        // Bỏ qua hóa đơn nếu trạng thái là chờ giao hàng hoặc tất cả
                        if (data.iadStatus !in listOf(InvoiceStatus.WAIT_FOR_DELIVERY.value, InvoiceStatus.ALL.value)) {
                            // Xử lý mapping status từ mã partner sang mã local
                            when (data.iadStatus) {
                                // WAIT_FOR_COD is stored as DONE and REFUND as FAIL; other
                                // statuses are copied as they are.
                                InvoiceStatus.WAIT_FOR_COD.value -> invoice.paymentStatus = InvoiceStatus.DONE.value
                                InvoiceStatus.REFUND.value -> invoice.paymentStatus = InvoiceStatus.FAIL.value
                                else -> invoice.paymentStatus = data.iadStatus
                            }

                            // Lấy chi tiết hóa đơn và thanh toán
                            val invoiceDetail = arrayListOf<SAInvoiceDetail>()
                            // Details and payments are reloaded from the repository so they can be
                            // rewritten and saved together with the invoice.
                            invoiceDetail.addAll(repository.getInvoiceDetails(invoice.refID.orEmpty()))
                            val invoicePayment = arrayListOf<SAInvoicePayment>()
                            invoicePayment.addAll(repository.getInvoicePayments(invoice.refID.orEmpty()))

                            // Tính lại số tiền nợ
                            invoice.debitAmount = invoicePayment.sumOf { payment: SAInvoicePayment ->
                                if (payment.paymentType == PaymentType.DEBIT.value) payment.amount else 0.0
                            }

                            // Cập nhật flag thu COD về false (sẽ được set true nếu đã thu xong)
                            invoice.isReceiveCOD = false
                            // One timestamp is shared by every date set below, so they match
                            // exactly.
                            val date = Date()

                            // Xử lý các trường hợp trạng thái đặc biệt
                            when (invoice.paymentStatus) {
                                // Cancelled and failed invoices are stamped with the shipping
                                // partner as cancel party, a fixed reason string, the current date
                                // and a change amount of zero.
                                InvoiceStatus.CANCELED.value, InvoiceStatus.FAIL.value -> {
                                    // Trường hợp hủy hoặc giao thất bại
                                    invoice.cancelReasonType = DeliveryParty.SHIPPING_PARTNER.value
                                    invoice.cancelReson = AppResourceManager.getSharedInstance().getString(R.string.delivery_invoice_action_delivery_fail)
                                    invoice.cancelDate = date
                                    invoice.cancelDeviceType = AppLayer.FE.value
                                    invoice.changeAmount = 0.0
                                    invoice.completeInvoiceDate = date
                                    invoice.refDate = date
                                }

                                InvoiceStatus.DONE.value -> {
                                    // Trường hợp hoàn tất đơn hàng
                                    // Tạo payment tiền mặt nếu có tiền thối lại và không phải COD
                                    if (invoice.changeAmount < 0 && !invoice.isCOD) {
                                        // A negative changeAmount on a non-COD invoice becomes a
                                        // new cash payment of the opposite sign, marked ADD with a
                                        // fresh ID. For example, -50000.0 adds a cash payment of
                                        // 50000.0 before changeAmount is zeroed.
                                        val cashPayment = SAInvoicePayment().apply {
                                            amount = -invoice.changeAmount
                                            paymentType = PaymentType.CASH.value
                                            paymentName = AppResourceManager.getSharedInstance().getString(R.string.common_label_cash)
                                            refID = invoice.refID
                                            editMode = EditMode.ADD.value
                                            sAInvoicePaymentID = MISACommon.generateUuid()
                                        }
                                        invoicePayment.add(cashPayment)
                                    }

                                    invoice.refDate = date
                                    invoice.changeAmount = 0.0
                                    invoice.completeInvoiceDate = date

                                    // Đánh dấu đã thu COD nếu không còn tiền phải thu
                                    if (invoice.isCOD && invoice.remainAmount == 0.0) {
                                        // COD invoices with nothing remaining are marked as COD
                                        // received with receiveAmount 0.0; otherwise isReceiveCOD
                                        // stays false from above.
                                        invoice.isReceiveCOD = true
                                        invoice.receiveAmount = 0.0
                                    }
                                }

                                InvoiceStatus.REFUND.value -> {
                                    // Trường hợp hoàn trả hàng
                                    invoiceDetail.forEach { saInvoiceDetail ->
                                        saInvoiceDetail.refDetailType = ItemType.RETURN_ITEM.value
                                        // Return details flip sign, so quantity 2.0 and amount
                                        // 100.0 become -2.0 and -100.0. Null values count as 0.0.
                                        saInvoiceDetail.quantity = (saInvoiceDetail.quantity ?: 0.0) * -1
                                        saInvoiceDetail.amount = (saInvoiceDetail.amount ?: 0.0) * -1
                                        saInvoiceDetail.discountAmount = (saInvoiceDetail.discountAmount ?: 0.0) * -1
                                    }
                                    invoice.changeAmount = 0.0
                                }
                            }

                            // Dùng tài khoản ngân hàng của payment đầu tiên có tài khoản cho tất cả payment
                            if (invoicePayment.isNotEmpty()) {
                                // When any payment has a bank account, the first such account is
                                // copied to every payment, including a new cash payment. With
                                // none, the accounts stay blank.
                                val firstActivePayment = invoicePayment.firstOrNull { !it.bankAccountID.isNullOrBlank() }
                                if (firstActivePayment != null) {
                                    invoicePayment.forEach { it.bankAccountID = firstActivePayment.bankAccountID }
                                }
                            }

                            // Cập nhật partner status và lưu vào DB local
                            invoice.partnerStatus = data.partnerStatus
                            invoice.partnerStatusName = data.partnerStatusName
                            // With the isUseLomasApp option on, membership fields are copied from
                            // the stored customer, but only when that customer has a membershipID.
                            if (AppSession.getDbOptionValue().isUseLomasApp) {
                                // Cập nhật thông tin membership nếu dùng Lomas app
                                if (!invoice.customerID.isNullOrEmpty()) {
                                    CustomerBL.getInstance().findCustomer(invoice.customerID.orEmpty())?.apply {
                                        if (membershipID != null) {
                                            invoice.membershipCode = membershipCode
                                            invoice.membershipID = membershipID
                                            invoice.gender = gender
                                            invoice.customerAddress = address
                                            invoice.customerAddressLocation = buildFullAddress()
                                            invoice.memberLevelID = memberLevelID
                                        }
                                    }
                                }
                            }

                            // Lưu thông tin hóa đơn vào DB local
                            SAInvoiceDao.getInstance().saveInvoice(SAInvoiceData().apply {
                                // The save bundles the rewritten invoice, its wrapped details and
                                // payments, and the promotion, coupon and ecom mapping looked up
                                // by ID.
                                listDetailAll = buildDetailWrappers(invoiceDetail)
                                listPayment = invoicePayment
                                saInvoice = invoice
                                promotion = PromotionManager.getPromotionById(invoice.promotionID.orEmpty())
                                coupon = CouponDL.getInstance().findCouponByRefId(invoice.refID.orEmpty())
                                ecomMapping = OrderDal.getEcomMapping(invoice.refID.orEmpty())
                            })
                        }
                    }
                }
            }
        }

        // Reload lại danh sách hóa đơn
        withContext(Dispatchers.Main) {
            // The reload runs once, on the main thread, after every invoice has been processed.
            ReloadInvoiceListTask(this@ListInvoicePresenter).run()
        }
    }

    /**
     * Mục đích: Lambda xử lý thông báo không có kết nối internet
     */
    suspend fun NoInternetErrorLambda() {
        // Hiển thị thông báo không có kết nối internet
        view?.showToast(ResourceUtils.getString(R.string.common_no_internet), MessageType.ERROR)
    }
}
