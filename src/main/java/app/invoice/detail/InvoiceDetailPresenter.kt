/*
 * Presents one sales invoice: it loads the invoice, its detail lines, payments, promotion, coupon
 * and e-commerce mapping from the remote source and local stores, then shows it as printable
 * preview lines. setInvoiceData is the hub: the load in showError ends by calling it, it stores
 * invoiceData, fills in branch name, ecomMapping and order, and only then builds the preview that
 * buildPrintPreview renders. isEcomEnabled and isDraftMode are synchronous gatekeepers over
 * invoiceData that show a toast or dialog and return false when the invoice may not proceed.
 * Background work switches to the Main dispatcher before touching the view, and caught exceptions
 * are logged rather than rethrown.
 */
package app.invoice.detail

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.CouponDL
import app.database.dl.InventoryItemDL
import app.database.dl.OrderDal
import app.database.dl.UnitConvertDL
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.firstNonNull
import app.util.ResourceUtils.getString as getString2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintBuilder
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import java.util.Date

/**
 * Implements InvoiceDetailView while driving a DepositView; api is the only remote source used,
 * and the state fields below are written both from callers and from coroutines launched in this
 * presenter's scope.
 */
class InvoiceDetailPresenter(view: DepositView, val api: InvoiceRemoteSource) : BaseCoroutinePresenter<DepositView>(view),
    InvoiceDetailView {
    /**
     * Assigned only in setInvoiceData, and read by the validators, connectedService, showContent,
     * refreshView and the preview build; null until the first setInvoiceData call.
     */
    override var invoiceData: SAInvoiceData? = null
        private set
    /**
     * Filled in setInvoiceData from api.getEComMappingData and copied into invoiceData;
     * buildPrintPreview reads it to pick the channel print layout.
     */
    private var ecomMapping: EcomMapping? = null
    /**
     * Filled in setInvoiceData from api.getOrder; its channel ID decides which print builder is
     * used.
     */
    private var order: SAOrder? = null
    /**
     * Guards refreshView against overlapping deposit requests; set before the launch and cleared
     * on both the success and exception paths.
     */
    private var depositLoading: Boolean = false
    /**
     * Starts as NORMAL; showWarning pops the screen instead of loading when it holds either of the
     * two detail flows.
     */
    private var viewMode: InvoiceDetailFragment.InvoiceFlow = InvoiceDetailFragment.InvoiceFlow.NORMAL


    override val selectedItem: InvoiceDetailFragment.InvoiceFlow
        get() = viewMode

    /**
     * Tải hóa đơn theo ID và hiển thị
     */
    override fun showError(refNo: String) {
        // The whole load runs on Dispatchers.Default; a null invoice ends the coroutine silently
        // with nothing shown.
        launch(Dispatchers.Default) {
            try {
                val invoice = api.getInvoiceById(refNo) ?: return@launch
                // Details are fetched by refNo, while payments, coupon and mapping below are
                // looked up by the invoice's refID.
                val details = withContext(Dispatchers.Default) { api.getDetails(refNo) }

                // 4. Lấy khuyến mãi & convert rate
                val promotions = PromotionManager.getPromotionDetailsByDate(invoice.refDate ?: Date())

                // Each wrapper pairs a detail line with the promotions that apply to it; the
                // ArrayList copy hands the builder its own mutable list.
                val wrappers = InvoiceDetailUtils.buildInvoiceDetailWrappers(
                    ArrayList(details),
                    promotions
                )

                // Gán convertRate nếu có serial
                for (wrapper in wrappers) {
                    // Only serial-capable lines with a non-empty serials string get a convert
                    // rate, looked up against the parent item when one exists: an item with
                    // parentID P uses P's conversion for the line's unitID, otherwise the item's
                    // own ID is used.
                    if (wrapper.canSelectSerial) {
                        if (!TextUtils.isEmpty(wrapper.invoiceDetail?.serials)) {
                            // A null inventoryItemID queries with an empty ID; when no item comes
                            // back the line's convertRate is left as it was.
                            val item =
                                InventoryItemDL().getInventoryItemById(wrapper.invoiceDetail?.inventoryItemID ?: "")
                            if (item != null) {
                                val masterId = item.parentID ?: item.inventoryItemID
                                wrapper.invoiceDetail?.convertRate =
                                    UnitConvertDL.getInstance().getConvertRate(masterId, wrapper.invoiceDetail?.unitID)
                            }
                        }
                    }
                }

                // 5. Build SAInvoiceData
                val data = SAInvoiceData().apply {
                    listDetailAll = wrappers
                    listPayment = ArrayList(api.getPayments(invoice.refID ?: ""))
                    this.saInvoice = invoice
                    promotion = PromotionManager.getPromotionById(invoice.promotionID ?: "")
                    coupon = CouponDL.getInstance().findCouponByRefId(invoice.refID ?: "")
                    // Inside apply this resolves to the SAInvoiceData property, not the presenter
                    // field; the field is only set later by setInvoiceData.
                    ecomMapping = OrderDal.getEcomMapping(invoice.refID ?: "")
                }

                // 6. Show invoice
                withContext(Dispatchers.Main) {
                    setInvoiceData(data)
                }

            } catch (e: Exception) {
                // On failure invoiceData keeps its previous value and the user sees nothing.
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Returns true only when checkReturnedInvoice raises no flag, the user has full access, and no
     * serial on the lines appears on another invoice; each refusal shows a reason except the
     * permission check, which only clears loading.
     */
    override fun isEcomEnabled(): Boolean {
        try {
            // firstNonNull with a fresh SAInvoice gives a non-null receiver, so the serial checks
            // below read refNo without null handling.
            val invoice = invoiceData?.saInvoice.firstNonNull(SAInvoice())
            val data = InvoiceDetailUtils.flattenInvoiceDetails(invoiceData?.listDetailAll ?: ArrayList())

            // The pair's first value marks a blocking state and its second is the message shown
            // for it.
            val checkMergeResult = SAInvoiceBL.getInstance().checkReturnedInvoice(invoice)
            if (checkMergeResult.first) {
                view?.showToast(checkMergeResult.second, MessageType.WARNING)
                return false
            }
            if (!RolePermissions.isFullAccess()) {
                view?.setLoading(isLoading = false)
                return false
            }
            // validate xem có hàng nào trong chứng từ đã sử dụng trong chứng từ khác ko ?
            if (data.isNotEmpty()) {
                for (detail in data) {
                    if (!TextUtils.isEmpty(detail.serials)) {
                        val listSelectedSerial =
                            detail.serials?.split(",") ?: emptyList()

                        for (selectedSerial in listSelectedSerial) {
                            // The lookup on the invoice's own record of this serial comes first;
                            // only when that record exists is the search from its createdDate run.
                            InvoiceSerialHelper.getSerialDetails(
                                detail.inventoryItemID,
                                invoice.refNo,
                                selectedSerial
                            ).firstOrNull()?.let { existTrans ->
                                // Lấy danh sách giao dịch từ createDate
                                val list: List<SerialInfo> =
                                    InvoiceSerialHelper.getSerialsByDate(
                                        selectedSerial,
                                        existTrans.createdDate
                                    )

                                // Lọc ra các invoice khác
                                val filteredList: List<SerialInfo> = list.filter {
                                    // Rows belonging to this same invoice are dropped, so the
                                    // invoice never conflicts with itself.
                                    it.saInvoiceRefNo != invoice.refNo
                                }



                                // The first conflicting serial stops the whole check; this path
                                // passes false to buildArisenMessage where isDraftMode passes
                                // true.
                                if (filteredList.isNotEmpty()) {
                                    val content = InvoiceSerialHelper.buildArisenMessage(filteredList, false)
                                    view?.showMessageDialog(content)
                                    return false
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // A thrown exception is treated as a refusal.
            return false
        }
        return true
    }

    /**
     * In the two detail flows the screen is popped without loading; otherwise the invoice found by
     * refNo is passed to view.showInvoice, not setInvoiceData, so invoiceData, ecomMapping and
     * order are left untouched.
     */
    override fun showWarning(refNo: String) {
        if (viewMode == InvoiceDetailFragment.InvoiceFlow.DELIVERY_INVOICE_DETAIL ||
            viewMode == InvoiceDetailFragment.InvoiceFlow.INVOICE_DETAIL
        ) {
            view?.pop()
            return
        }

        launch(Dispatchers.Default) {
            try {
                // A missing invoice shows a warning toast on Main before the coroutine ends.
                val invoice = api.getInvoiceByRefNo(refNo) ?: run {
                    withContext(Dispatchers.Main) {
                        view?.showToast(getString2(R.string.invoice_empty2), MessageType.WARNING)
                    }
                    return@launch
                }

                // Details, payments and customer are read one after another on
                // Dispatchers.Default, using an empty string when refID or customerID is null.
                val details = api.getDetails(invoice.refID ?: "")
                val payments = api.getPayments(invoice.refID ?: "")
                val customer = CustomerBL.getInstance().findCustomer(invoice.customerID ?: "")

                // Name and phone are copied onto the invoice object itself; when no customer is
                // found both become null.
                invoice.customerName = customer?.customerName
                invoice.customerTel = customer?.tel

                val data = SAInvoiceData().apply {
                    listPayment = ArrayList(payments)
                    // Unlike showError, wrappers are built without promotions and no convert rates
                    // are set.
                    listDetailAll = InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(details))
                    saInvoice = invoice
                    promotion = PromotionManager.getPromotionById(invoice.promotionID ?: "")
                    coupon = CouponDL.getInstance().findCouponByRefId(invoice.refID ?: "")
                    ecomMapping = OrderDal.getEcomMapping(invoice.refID ?: "")
                }

                withContext(Dispatchers.Main) {
                    view?.showInvoice(data)
                }

            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Checks run in a fixed order and the first one that fails shows its message: canceled status,
     * refNo containing "TH" anywhere, a delivery voucher already DONE, checkReturnedInvoice,
     * serial conflicts, then permission.
     */
    override fun isDraftMode(): Boolean {
        try {
            val saInvoice = invoiceData?.saInvoice

            if (saInvoice?.paymentStatus == InvoiceStatus.CANCELED.value) {
                view?.showToast(
                    AppResourceManager.getInstance().getString(R.string.invoice_is_canceled_no_edit),
                    MessageType.WARNING
                )
                return false
            }

            if (saInvoice?.refNo?.contains("TH") == true) {
                view?.showToast(
                    AppResourceManager.getInstance().getString(R.string.invoice_detail_msg_invoice_is_return_not_cancel),
                    MessageType.WARNING
                )
                return false
            }

            // Only the pairing of the delivery voucher type with DONE status is blocked; a
            // delivery voucher in any other status passes.
            if (saInvoice?.refType == VoucherType.DELIVERY.value &&
                saInvoice?.paymentStatus == InvoiceStatus.DONE.value
            ) {
                view?.showToast(
                    AppResourceManager.getInstance().getString(R.string.invoice_detail_msg_invoice_is_delivery_not_cancel),
                    MessageType.WARNING
                )
                return false
            }

            // The nullable saInvoice goes to checkReturnedInvoice as is, before the empty-invoice
            // fallback applied below.
            val checkResult = SAInvoiceBL.getInstance().checkReturnedInvoice(saInvoice)
            if (checkResult.first) {
                view?.showToast(checkResult.second, MessageType.WARNING)
                return false
            }

            val invoice = saInvoice.firstNonNull(SAInvoice())
            val data = InvoiceDetailUtils.flattenInvoiceDetails(
                invoiceData?.listDetailAll.firstNonNull(ArrayList())
            )

            if (data.isNotEmpty()) {
                for (detail in data) {
                    if (!TextUtils.isEmpty(detail.serials)) {
                        val listSelectedSerial =
                            detail.serials?.split(",") ?: emptyList()

                        for (selectedSerial in listSelectedSerial) {
                            InvoiceSerialHelper.getSerialDetails(
                                detail.inventoryItemID,
                                invoice.refNo,
                                selectedSerial
                            ).firstOrNull()?.let { existTrans ->

                                val list = InvoiceSerialHelper.getSerialsByDate(
                                    selectedSerial,
                                    existTrans.createdDate
                                )

                                val filteredList =
                                    list.filter { it.saInvoiceRefNo != invoice.refNo }

                                // Same conflict rule as isEcomEnabled, but the message is built
                                // with true as the second argument.
                                if (filteredList.isNotEmpty()) {
                                    val content =
                                        InvoiceSerialHelper.buildArisenMessage(
                                            filteredList,
                                            true
                                        )
                                    view?.showMessageDialog(content)
                                    return false
                                }
                            }
                        }
                    }
                }
            }
            // Here permission is checked after the serial scan, whereas isEcomEnabled checks it
            // first; on refusal loading is set to true.
            if (!RolePermissions.isFullAccess()) {
                view?.setLoading(isLoading = true)
                return false
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return false
        }
        return true
    }

    /**
     * Reads through invoiceData's mapping, so it is null until setInvoiceData has stored a mapping
     * whose nested service data is present.
     */
    override val connectedService: VendorConnectedService?
        get() = invoiceData?.ecomMapping?.customDataObject?.serviceExtend?.serviceExtendVTP

    /**
     * showWarning reads this value, so the mode is set before showWarning is called for the pop
     * decision to apply.
     */
    override fun setViewMode(mode: InvoiceDetailFragment.InvoiceFlow) {
        viewMode = mode
    }

    /**
     * The invoice is stored synchronously, so the validators see it at once; enrichment and the
     * preview build run in a coroutine launched without an explicit dispatcher, inheriting the
     * presenter's scope context.
     */
    override fun setInvoiceData(invoice: SAInvoiceData) {
        this.invoiceData = invoice
        view?.showLoading()
        launch {
            try {
                invoiceData?.apply {
                    saInvoice?.apply {
                        // The return or exchange branch name is resolved from its ID and written
                        // onto the stored invoice.
                        returnExchangeBranchName =
                            api.getBranchName(invoiceData?.saInvoice?.returnExchangeBranchID)
                    }
                }
                // ecomMapping and order are set before buildPrintPreview, which reads both fields;
                // a null saInvoice fails the !! assertion and lands in the catch below.
                ecomMapping = api.getEComMappingData(invoice.saInvoice!!.refID ?: "")
                invoiceData?.ecomMapping = ecomMapping
                order = api.getOrder(invoice.saInvoice!!.refID ?: "")
                // hiển thị danh sách
                val invoice = invoiceData?.saInvoice
                val details = InvoiceDetailUtils.flattenInvoiceDetails(invoiceData?.listDetailAll ?: ArrayList())
                val payments = invoiceData?.listPayment ?: ArrayList()
                val printItems = buildPrintPreview(invoice, details, payments, invoiceData?.coupon)
                withContext(Dispatchers.Main) {
                    try {
                        view?.clearList()
                        // An empty preview calls showData instead of setting an adapter; the catch
                        // below also calls showData, so a failed load ends in the same view state
                        // as an empty one.
                        if (printItems.isEmpty()) {
                            view?.showData()
                        } else {
                            view?.setAdapter(printItems)
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                withContext(Dispatchers.Main) {
                    try {
                        view?.showData()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no invoice is loaded; otherwise, if print settings exist, it passes the
     * invoice, flattened details, payments and coupon to runInvoiceSaveTasks with false as the
     * first argument.
     */
    override fun showContent() {
        try {
            val invoiceData = invoiceData
            invoiceData?.let {
                launch {
                    try {
                        val invoiceSetting = PrintSettingManager.invoiceSetting

                        // Nếu không có setting thì show empty
                        if (!invoiceSetting.hasSetting()) {
                            withContext(Dispatchers.Main) {
                                view?.showEmpty()
                            }
                            return@launch
                        }

                        SAInvoiceBL.getInstance().runInvoiceSaveTasks(
                            false,
                            it.saInvoice,
                            InvoiceDetailUtils.flattenInvoiceDetails(it.listDetailAll),
                            it.listPayment,
                            it.coupon
                        )
                    } catch (e: Exception) {
                        // A failure hides the loading state and shows the generic error toast.
                        ExceptionLogger.logException(e)
                        withContext(Dispatchers.Main) {
                            view?.hideLoading()
                            view?.showToast(
                                AppResourceManager.getInstance().getString(R.string.common_msg_error),
                                MessageType.DEFAULT
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Fetches deposits for the loaded invoice's refID; it refuses when offline and ignores repeat
     * calls while a request is in flight.
     */
    override fun refreshView() {
        try {

            if (!MISACommon.isNetworkConnected()) {
                view?.showToast(getString2(R.string.common_no_internet), MessageType.ERROR)
                return
            }
            // The flag is checked and set before launching, so a second call made before the
            // coroutine finishes returns here.
            if (depositLoading) return
            depositLoading = true
            view?.showLoading()
            // load api tác vụ nặng / không cho bấm liên tục
            launch {
                try {

                    val response = withContext(Dispatchers.Default) {
                        // With no invoice loaded the request is sent with an empty refID.
                        api.getListDeposit(invoiceData?.saInvoice?.refID ?: "")
                    }
                    // A null response or null data counts as no deposits and produces the warning
                    // toast.
                    val data = response?.data ?: emptyList()
                    // view is captured once so the same instance is used on Main; if it is already
                    // null nothing is shown, yet the flag is still cleared.
                    val _view = view
                    if (_view != null) {
                        withContext(Dispatchers.Main) {
                            try {
                                _view.hideLoading()
                                if (data.isNotEmpty()) {
                                    _view.showDeposits(data)
                                } else {
                                    _view.showToast(
                                        getString2(R.string.invoice_detail_msg_empty_deposit),
                                        MessageType.WARNING
                                    )
                                }
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    }
                    depositLoading = false

                } catch (e: Exception) {
                    depositLoading = false
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        view?.showToast(
                            AppResourceManager.getInstance().getString(R.string.common_msg_error),
                            MessageType.ERROR
                        )
                    }
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    /**
     * Returns an empty ItemList when no invoice is given; an invoice that has an e-commerce
     * mapping and whose order matches either of the two OrderChannel IDs checked uses
     * buildPrintLines with the mapping and order, and every other invoice uses
     * buildDebtPrintLines. Both builders get the current invoice print setting and true in
     * PrintData.
     */
    private fun buildPrintPreview(
        invoice: SAInvoice?,
        details: List<SAInvoiceDetail>,
        payments: List<SAInvoicePayment>,
        coupon: SAInvoiceCoupon?
    ): ItemList {
    val localInvoice = invoice ?: return ItemList()
    val ecom = ecomMapping
    if (ecom != null) {
        // A null order gives a null channel ID, which matches neither entry and falls through to
        // the debt layout.
        val channelId = order?.oCMChannelID
        if (channelId == OrderChannel.SHOPEE.channelID ||
            channelId == OrderChannel.SENDO.channelID
        ) {
            val lines = InvoicePrintBuilder.buildPrintLines(
                PrintData(
                    PrintSettingManager.invoiceSetting,
                    localInvoice, details, payments, true, coupon
                ),
                null,
                ecom,
                order
            )
            return ItemList(lines)
        }
    }
    val lines = InvoicePrintBuilder.buildDebtPrintLines(
        PrintData(
            PrintSettingManager.invoiceSetting,
            localInvoice, details, payments, true, coupon
        ),
        null
    )
    return ItemList(lines)
}

}
