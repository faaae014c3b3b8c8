/*
 * Runs the customer-points and invoice-save actions of a sale screen. It loads a customer's points
 * and debt into the shared customerPointInfo, applies or clears used points on invoiceData, and
 * either saves the invoice or sends it as an order. A save replaces the invoice's payments with a
 * cash line for what points leave unpaid and, when points are used, a points line, then stores the
 * invoice on Dispatchers.IO. Work runs in coroutines started with launch, and view calls inside
 * them are moved to Dispatchers.Main. Loading is shown before each job starts, and the nested
 * classes hide it on the paths they handle. After a successful save, EventBus events are posted
 * and a full sync starts.
 */
package app.invoice.save

import android.text.TextUtils
import h.a.a.a.invoice.BasePresenter
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.business.ISaveDataSuccess
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.business.SaveDataSuccessHolder
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetMembershipInfoFromLomasParam
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ActionResult
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.enums.UsePointType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync
import java.util.ArrayList
import java.util.Date
import app.sync.callback.SyncController
import sync.model.DataType
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.event.DraftCountChangeEvent
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceResponse
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * Presenter for the invoice dialog view and the order contract view. It is also the
 * CustomerPointView, so the points dialog calls back into it for loading, applying and clearing
 * points.
 */
class InvoicePointPresenter(saleInvoiceDialogView: InvoiceView, invoiceContractView: OrderContractView) : BasePresenter<InvoiceView, OrderContractView>(saleInvoiceDialogView, invoiceContractView), CustomerPointView {
    /**
     * Filled once in init from the contract view. Lookups use it to turn the invoice's
     * memberLevelID into a display name, and getMemberLevels hands out this same list instance.
     */
    private var memberLevels = ArrayList<MemberLevel>()

    /**
     * Set by the screen before a save: true when the invoice is kept as a draft.
     */
    private var isSaveDraft = false

    init {
        memberLevels = invoiceContractView.getMemberLevels()
    }

    /**
     * Returns the shared point info. It is null until a loader has created it, and again after
     * clearPointsInput.
     */
    override fun getPointInfo(): CustomerPointInfo? {
        return customerPointInfo
    }

    override fun setPointsToUse(totalPoint: Int) {
        // Zero means no points. The invoice's point count and point amount are reset at once, with
        // no coroutine, the invoice is redrawn and the success view is shown.
        if (totalPoint == 0) {
            invoiceData.saInvoice.usedPoint = 0
            invoiceData.saInvoice.usedPointAmount = 0.0
            usedPoint = 0
            refreshView()
            view?.showSaveSuccess()
            return
        }
        // Any other count shows loading first, and ApplyPoints then applies it in a coroutine.
        view?.showLoading()
        launch {
            ApplyPoints(this@InvoicePointPresenter, totalPoint).run()
        }
    }

    /**
     * Builds the cash line of a save with sort order 1, a new ID and ADD mode. Its amount is
     * whatever points leave unpaid, so a total of 500000 with 50000 paid by points gives 450000.
     */
    private fun createCashPayment(): SAInvoicePayment {
        val invoice = invoiceData.saInvoice
        val listPayment = invoiceData.listPayment
        val cashPayment = SAInvoicePayment()
        cashPayment.sortOrder = 1
        cashPayment.paymentType = PaymentType.CASH.value
        cashPayment.refID = invoice.refID
        cashPayment.modifiedBy = SessionCache.loginObject?.fullName
        cashPayment.modifiedDate = Date()
        cashPayment.amount = calculateRemainingAmount()
        cashPayment.sAInvoicePaymentID = MISACommon.generateUuid()
        cashPayment.editMode = EditMode.ADD.value
        cashPayment.createdBy = SessionCache.loginObject?.fullName
        cashPayment.createdDate = Date()

        return cashPayment
    }

    /**
     * Builds the points line with sort order 4 for usedPointAmount. SaveInvoiceLambda adds it only
     * when that amount is above zero.
     */
    private fun createPointPayment(): SAInvoicePayment {
        val pointPayment = SAInvoicePayment()
        pointPayment.sortOrder = 4
        pointPayment.paymentType = PaymentType.POINT.value
        pointPayment.refID = invoiceData.saInvoice.refID
        pointPayment.modifiedBy = SessionCache.loginObject?.fullName
        pointPayment.modifiedDate = Date()
        pointPayment.editMode = EditMode.ADD.value
        pointPayment.createdBy = SessionCache.loginObject?.fullName
        pointPayment.createdDate = Date()
        pointPayment.sAInvoicePaymentID = MISACommon.generateUuid()
        pointPayment.amount = invoiceData.saInvoice.usedPointAmount
        return pointPayment
    }

    /**
     * Total amount minus the money value of the used points, computed from the invoice each time
     * it is called.
     */
    private fun calculateRemainingAmount(): Double {
        val totalAmount = invoiceData.saInvoice.totalAmount
        val usedPointAmount = invoiceData.saInvoice.usedPointAmount
        return totalAmount - usedPointAmount
    }

    /**
     * With the info dropped, the next showPointsDialog loads it again instead of reusing it.
     */
    override fun clearPointsInput() {
        customerPointInfo = null
        usedPoint = 0
    }

    /**
     * Reuses the cached info or picks a loader. With a membership ID it loads the membership
     * policy and then debt info when membership is on, else the lookup by phone when isUseLomasApp
     * is on, else debt info alone. Without a membership ID it loads only debt info.
     */
    override fun showPointsDialog() {
        // Reuse the loaded point info only while it still belongs to the invoice's customer
        if (customerPointInfo != null &&
            invoiceData.saInvoice.customerID == customerPointInfo?.customerID) {
            // The second argument is true when the invoice has no membership ID. An unset
            // canUsePoint counts as false.
            view?.showInvoiceStatus(customerPointInfo?.canUsePoint ?: false, invoiceData.saInvoice.membershipID == null, usedPoint)
            return
        }
        // This view call runs on the calling thread, before any loader starts.
        view?.showSaveSuccess2()
        if (invoiceData.saInvoice.membershipID != null) {
            if (AppSession.dbOptionValue.isUseMembership) {
                // The order matters. loadMembershipPolicy replaces customerPointInfo with a new
                // object and shows nothing. loadCustomerDebtInfo then adds the customer ID and
                // total to that object and shows it.
                launch {
                    val currentMembershipID = invoiceData.saInvoice.membershipID
                    // A membership ID that became null after the check above is passed as 0.
                    loadMembershipPolicy(currentMembershipID ?: 0)
                    loadCustomerDebtInfo(invoiceData.saInvoice)
                }
            } else if (AppSession.dbOptionValue.isUseLomasApp) {
                launch {
                    loadLomasCustomerInfo(invoiceData.saInvoice.customerTel ?: "", invoiceData.saInvoice)
                }
            } else {
                launch {
                    loadCustomerDebtInfo(invoiceData.saInvoice)
                }
            }
        } else {
            launch {
                loadCustomerDebtInfo(invoiceData.saInvoice)
            }
        }
    }

    /**
     * Keeps any point fields already loaded and only sets the total amount and customer ID, so it
     * can follow loadMembershipPolicy. The info is shown on Main only when a view is attached. Any
     * exception is logged and nothing is shown.
     */
    suspend fun loadCustomerDebtInfo(invoice: SAInvoice) {
        try {
            val customerDebtInfo = model.getCustomerDebtInfo(invoice)
            if (customerPointInfo == null) {
                customerPointInfo = CustomerPointInfo()
            }
            // The total becomes null when no debt info comes back.
            customerPointInfo?.totalAmount = customerDebtInfo?.totalAmount
            customerPointInfo?.customerID = invoice.customerID
            // A level ID that is not in memberLevels shows as an empty name.
            val memberLevelName = memberLevels.find { it.memberLevelID == invoice.memberLevelID }?.memberLevelName ?: ""
            view?.let {
                withContext(Dispatchers.Main) {
                    it.showCustomerPoints(customerPointInfo, memberLevelName)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Only loads and does not touch the view. If the response has no customerPolicyPoint, the
     * current info is left unchanged. Otherwise it is replaced by a new object without a customer
     * ID or total, which loadCustomerDebtInfo fills in later.
     */
    suspend fun loadMembershipPolicy(membershipCardID: Int) {
        try {
            val policyPoint = model.getMembershipCardPolicy(membershipCardID)?.data?.customerPolicyPoint
                ?: return
            customerPointInfo = CustomerPointInfo()
            customerPointInfo?.availablePoint = policyPoint.availablePoint
            customerPointInfo?.preferentialAmount = policyPoint.preferentialAmount
            customerPointInfo?.policyType = policyPoint.policyType
            // Points can be used only when the policy type equals USE_POINT.
            customerPointInfo?.canUsePoint = policyPoint.policyType == UsePointType.USE_POINT.value
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Looks the member up through getMembershipInfoFromLomas with the phone as keyword. It fills
     * the total, available points, customer ID and use-point flag on the existing or a new info,
     * then shows it on Main.
     */
    suspend fun loadLomasCustomerInfo(shortPhoneNumber: String, invoice: SAInvoice) {
        try {
            val param = GetMembershipInfoFromLomasParam()
            param.keyword = shortPhoneNumber
            val result = model.getMembershipInfoFromLomas(param)
            if (customerPointInfo == null) {
                customerPointInfo = CustomerPointInfo()
            }
            customerPointInfo?.totalAmount = result?.data?.customer?.totalAmount
            customerPointInfo?.customerID = invoice.customerID
            customerPointInfo?.availablePoint = result?.data?.customer?.totalPoint
            // Comparing with true turns a missing result or policy list into false. The flag is
            // true when any card policy has the use-point type.
            customerPointInfo?.canUsePoint = result?.data?.cardPolicies?.any {
                it.type == UsePointType.USE_POINT.value
            } == true
            val memberLevelName = memberLevels.find { it.memberLevelID == invoice.memberLevelID }?.memberLevelName ?: ""
            view?.let {
                withContext(Dispatchers.Main) {
                    it.showCustomerPoints(customerPointInfo, memberLevelName)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Acts only on a SaveDataSuccessHolder; any other value, or null, does nothing. It handles
     * serials, the ID counter, a toast, the saved invoice view, the events, the no-customer task
     * and a full sync, in that order. Any exception is logged.
     */
    fun onSaveSuccess(saveSuccess: ISaveDataSuccess?) {
        try {
            if (saveSuccess is SaveDataSuccessHolder) {
                // Sold serials are removed only when the serial option is on and serialList is not
                // empty.
                if (AppSession.dbOptionValue.isUseSerial && !TextUtils.isEmpty(serialList)) {
                    InvoiceSerialHelper.removeSoldSerials(serialList)
                }
                // The invoice number counter advances here only when delivery is not enabled.
                if (!isDeliveryEnabled()) AutoIDBL.getInstance().updateAutoID(VoucherType.SAINVOICE.value.toString())
                // The message depends on whether the invoice carries a customer for delivery.
                if (hasCustomer()) {
                    view?.showToast(ResourceUtils.getString(R.string.take_bill_msg_note_delivery_successfully))
                } else {
                    view?.showToast(ResourceUtils.getString(R.string.take_bill_msg_delivery_successfully))
                }
                val data = saveSuccess.data
                view?.showInvoice(data.data?.saInvoice)
                // As after a sale: the screens over the sale home close and a new invoice starts.
                EventBus.getDefault().post(TakeMoneyEvent(getSaleFlow()))
                // SaveSuccessTask runs only for invoices with no delivery customer, and it runs in
                // its own coroutine while the sync below starts.
                if (!hasCustomer()) {
                    launch {
                        SaveSuccessTask(saveSuccess).run()
                    }
                }
                // Synchronize all data
                SyncController.getInstance().startSynchronize(DataType.ALL)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The view change is made in a coroutine on Main, so it can be called from any thread, but the
     * change happens after this returns.
     */
    override fun setLoading(visible: Boolean) {
        try {
            launch {
                withContext(Dispatchers.Main) {
                    if (visible) view?.showLoading() else view?.hideLoading()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows loading, then SaveInvoiceLambda does the save in a coroutine. Its success and
     * exception paths hide the loading.
     */
    override fun saveInvoice() {
        try {
            view?.showLoading()
            launch {
                SaveInvoiceLambda(this@InvoicePointPresenter)()
            }
        } catch (e: Exception) {
            view?.hideLoading()
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Only stores the flag.
     */
    override fun setSaveDraft(isSaveDraft: Boolean) {
        this.isSaveDraft = isSaveDraft
    }

    override fun sendOrder() {
        try {
            view?.showLoading()
            // CreateOrderLambda hides the loading when it ends.
            launch {
                CreateOrderLambda(this@InvoicePointPresenter)()
            }
        } catch (e: Exception) {
            view?.hideLoading()
            ExceptionLogger.logException(e)
        }
    }

    override fun showLoading() {
        view?.showLoading()
    }

    /**
     * Reloads debt info. Point fields already loaded are kept, and only the total and customer ID
     * are refreshed.
     */
    override fun refreshCustomerInfo() {
        launch {
            loadCustomerDebtInfo(invoiceData.saInvoice)
        }
    }

    /**
     * The invoice is redrawn after the level ID changes.
     */
    override fun changeMemberLevel(memberLevelID: String) {
        invoiceData.saInvoice.memberLevelID = memberLevelID
        refreshView()
    }

    fun saveDeliveryInvoice() {
        // Only a delivery for the book (hasCustomer, set when the cart opens on a delivery or its
        // delivery details are done) is saved here; otherwise nothing is, and no loading is shown.
        if (hasCustomer()) {
            view?.showLoading()
            launch {
                SaveInvoiceCoroutine(this@InvoicePointPresenter)()
            }
        }
    }

    override fun getMemberLevels(): ArrayList<MemberLevel> {
        return memberLevels
    }

    /**
     * Chooses by refType. A delivery goes through saveDeliveryInvoice, which saves only when
     * hasCustomer is true, and anything else goes through saveInvoice.
     */
    override fun clearPromotions() {
        if (invoiceData.saInvoice.refType == VoucherType.DELIVERY.value) {
            saveDeliveryInvoice()
        } else {
            saveInvoice()
        }
    }

    /**
     * When the invoice came from an order, that order's status is sent first. The invoice is saved
     * only if the send succeeds.
     */
    override suspend fun saveReceipt(chargeNow: Boolean): DeliveryBL.Result<ISaveDataSuccess> {
        val order = invoiceData.order
        // An invoice created from an order sends that order first
        if (order != null) {
            // With no network connection, NotLoggedIn is returned before anything is sent or
            // saved.
            if (!MISACommon.isNetworkConnected()) {
                return DeliveryBL.Result.NotLoggedIn()
            }
            // A failed send returns its status code, or -1 when none came back.
            val (sent, code) = OrderService.updateOrderStatusFromOcm(order)
            if (!sent) {
                return DeliveryBL.Result.StatusCode(code ?: -1)
            }
            // The local order status is updated only after a successful send.
            NotificationSync.updateOrderStatus(order.orderID ?: "", SalesSource.fromValue(order.orderSourceType))
        }
        // The second argument is true in delivery mode or in the process-draft flow.
        val invoiceBL = DeliveryBL.getInstance()
        // Each result variant is rebuilt as the same variant with the same payload, so callers see
        // DeliveryBL's outcome unchanged.
        return when (val result = invoiceBL.saveInvoice(
            invoiceData, isDeliveryEnabled() || getSaleFlow() == ESaleFlow.PROCESS_DRAFT,
            hasCustomer(), chargeNow)) {
            is DeliveryBL.Result.Success -> DeliveryBL.Result.Success(result.value)
            is DeliveryBL.Result.ErrorCode -> DeliveryBL.Result.ErrorCode(result.code)
            is DeliveryBL.Result.Empty -> DeliveryBL.Result.Empty()
            is DeliveryBL.Result.NotLoggedIn -> DeliveryBL.Result.NotLoggedIn()
            is DeliveryBL.Result.StatusCode -> DeliveryBL.Result.StatusCode(result.code)
            is DeliveryBL.Result.Idle -> DeliveryBL.Result.Idle()
            is DeliveryBL.Result.Waiting -> DeliveryBL.Result.Waiting()
            is DeliveryBL.Result.Skipped -> DeliveryBL.Result.Skipped()
            is DeliveryBL.Result.Message -> DeliveryBL.Result.Message(result.message)
        }
    }

    /**
     * Membership points are shown only when the invoice has a non-empty customer ID and a
     * membership ID. A null or empty customer ID leads to the error view.
     */
    override fun refreshPoints() {
        if (invoiceData.saInvoice.customerID?.isNotEmpty() == true &&
            invoiceData.saInvoice.membershipID != null) {
            view?.showMembershipPoints()
        } else {
            view?.showPointsError()
        }
    }

    override fun onPointsApplied() {
        // Recomputes the invoice from invoiceData once points have been applied.
        recalculateInvoice(invoiceData)
    }

    /**
     * Takes the used points off the invoice, then draws it again and hides the loading on Main.
     */
    private suspend fun clearPaymentCoroutine() {
        // Runs on Dispatchers.IO when started by hidePointsDialog, so the view calls are moved to
        // Main. An exception is logged, and the loading may then stay visible.
        try {
            invoiceData.saInvoice.usedPoint = 0
            invoiceData.saInvoice.usedPointAmount = 0.0
            usedPoint = 0
            refreshView()
            withContext(Dispatchers.Main) {
                view?.showSaveSuccess()
                view?.hideLoading()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Keeps the points just applied to the invoice ([ApplyPoints]). */
    internal fun setSaleFlowStep(points: Int) {
        usedPoint = points
    }

    /** Takes the deposit snapshot of the invoice just given to startSaleFlow. */
    override fun initDefaultData() {
        refreshCustomerView()
    }

    override fun showPointsError(result: String) {
        // Hands result to the invoice's updateMemberLevelID.
        invoiceData.saInvoice.updateMemberLevelID(result)
    }

    override fun hidePointsDialog() {
        try {
            // Loading is shown on the caller's thread, then points are cleared on IO.
            // clearPaymentCoroutine hides the loading.
            view?.showLoading()
            launch(Dispatchers.IO) {
                clearPaymentCoroutine()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Handles each result this way: Idle clears used points, Retry clears delivery info, Dismiss
     * turns the invoice into a plain sale invoice and Failure drops the coupon. Each of these
     * redraws the invoice and clears the invoice view. Any other result does nothing.
     */
    override fun setSaleMode(saleMode: ActionResult) {
        try {
            when (saleMode) {
                ActionResult.Idle -> {
                    invoiceData.saInvoice.usedPoint = 0
                    invoiceData.saInvoice.usedPointAmount = 0.0
                    usedPoint = 0
                    refreshView()
                    view?.clearInvoice()
                }
                ActionResult.Retry -> {
                    clearDeliveryInfo()
                    refreshView()
                    view?.clearInvoice()
                }
                ActionResult.Dismiss -> {
                    // Dismiss runs in a coroutine and switches to Main only for clearInvoice.
                    launch {
                        try {
                            // An edited delivery must be cancelled before it turns into a plain invoice
                            if (getSaleFlow() == ESaleFlow.EDIT_DELIVERY && !checkCanDeleteInvoice()) {
                                // When deletion is refused, the invoice keeps its refType and
                                // delivery info and the view is not cleared.
                                return@launch
                            }
                            invoiceData.saInvoice.refType = VoucherType.SAINVOICE.value
                            clearDeliveryInfo()
                            refreshView()
                            view?.let {
                                withContext(Dispatchers.Main) {
                                    it.clearInvoice()
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
                is ActionResult.Failure -> {
                    invoiceData.coupon = null
                    refreshView()
                    view?.clearInvoice()
                }
                else -> {}
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    /**
     * Saves the current invoice as unpaid. It fills the invoice and its details, replaces the
     * payments, sets the received and change amounts, stores the invoice on IO, then reports the
     * outcome.
     */
    private class SaveInvoiceLambda(private val presenter: InvoicePointPresenter) {
        /**
         * Read through the presenter on each use, so it always sees the invoiceData the presenter
         * holds at that moment.
         */
        private val invoiceData get() = presenter.invoiceData

        suspend operator fun invoke() {
            // True is passed for edit and process-draft flows.
            SAInvoiceBL.getInstance().fillInvoiceForSave(invoiceData.saInvoice, presenter.getSaleFlow().isEditFlow() || presenter.getSaleFlow().isProcessDraftFlow())
            SAInvoiceBL.getInstance().prepareInvoiceDetails(invoiceData)
            invoiceData.saInvoice.paymentStatus = InvoiceStatus.NOT_PAID.value
            invoiceData.saInvoice.completeInvoiceDate = null
            // The previous payments are queued for deletion and replaced by a new cash line and,
            // when points were used, a points line.
            invoiceData.listPaymentDelete = ArrayList(invoiceData.listPayment)
            val listInvoicePayment = ArrayList<SAInvoicePayment>()
            val cashPayment = presenter.createCashPayment()
            listInvoicePayment.add(cashPayment)

            if (invoiceData.saInvoice.usedPointAmount > 0) {
                val pointPayment = presenter.createPointPayment()
                listInvoicePayment.add(pointPayment)
            }
            invoiceData.listPayment = listInvoicePayment

            // Received money is cash plus points, which equals the total, so change is 0. For
            // example, a total of 500000 with 50000 in points gives cash 450000, received 500000
            // and change 0.
            val totalReceiveAmount = cashPayment.amount + invoiceData.saInvoice.usedPointAmount
            invoiceData.saInvoice.receiveAmount = totalReceiveAmount
            invoiceData.saInvoice.changeAmount = totalReceiveAmount - invoiceData.saInvoice.totalAmount
            try {
                // The invoice is kept locally as not paid (InvoiceDataFetcher).
                val res = withContext(Dispatchers.IO) {
                    InvoiceDataFetcher(presenter)()
                }
                // On failure the error handler runs on Main. This method itself does not hide the
                // loading on that path.
                if(!res.success) {
                    withContext(Dispatchers.Main) {
                        SaveInvoiceErrorHandler(presenter, res)()
                    }
                }
                else {
                    // The ID counter advances only for a new invoice, not for an edited one.
                    if (invoiceData.saInvoice.editMode == EditMode.ADD.value) {
                        AutoIDBL.getInstance().updateAutoID(VoucherType.SAINVOICE.value.toString())
                    }
                    withContext(Dispatchers.Main) {
                        suspend {
                            presenter.view?.hideLoading()
                        }.invoke()
                    }
                    // After the loading is hidden, the screens are told the sale ended, the draft
                    // count is refreshed and a full sync starts.
                    EventBus.getDefault().post(TakeMoneyEvent(presenter.getSaleFlow()))

                    EventBus.getDefault().post(DraftCountChangeEvent())
                    SyncController.getInstance().startSynchronize(DataType.ALL)
                }
            }
            catch (e: Exception) {
                // Any exception, including one from the IO step, shows the common error message
                // and hides the loading.
                ExceptionLogger.logException(e)
                withContext(Dispatchers.Main) {
                    suspend {
                        presenter.view?.showMessage(
                            ResourceUtils.getString2(R.string.common_msg_error)
                        )
                        presenter.view?.hideLoading()
                    }.invoke()
                }
            }
        }
    }

    /**
     * Sends the invoice as an order. It maps invoiceData and the customer to an order and its
     * details, calls createOrder, then reports success or error on Main. On an exception it only
     * hides the loading.
     */
    private class CreateOrderLambda(private val presenter: InvoicePointPresenter) {
        /**
         * Used after an exception: it hides the loading and shows no message.
         */
        private object OrderRefreshLambda {
            suspend operator fun invoke(lambda: CreateOrderLambda) {
                try {
                    lambda.presenter.view?.hideLoading()
                }
                catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }

        /**
         * Used when createOrder returns null or a result that is not a success: it shows the
         * common error and hides the loading.
         */
        private object OrderErrorLambda {
            suspend operator fun invoke(lambda: CreateOrderLambda) {
                try {
                    lambda.presenter.view?.showMessage(
                        ResourceUtils.getString2(R.string.common_msg_error)
                    )
                    lambda.presenter.view?.hideLoading()
                }
                catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }

        /**
         * Both are read from the presenter on each call rather than captured once.
         */
        private fun invoiceData() = presenter.invoiceData
        private fun customer() = presenter.getCustomer()
        suspend operator fun invoke() {
            try {
                SAInvoiceBL.getInstance().prepareInvoiceDetails(invoiceData())
                val dataMapper = InvoiceDetailUtils
                val order = dataMapper.toOrder(invoiceData(), customer())
                val listDetails = invoiceData().listDetailAll
                // Bundled details are flattened first, and each resulting line becomes an order
                // detail bound to the new order's ID.
                val listOrderDetails = dataMapper.flattenInvoiceDetails(listDetails)
                val listDetailsCreate = listOrderDetails.map {
                    suspend {
                        val detail =  dataMapper.toOrderDetail(it)
                        detail.orderID = order.orderID
                        detail
                    }.invoke()
                }
                val res = presenter.model.createOrder(order, listDetailsCreate)
                // A null response also counts as a failure, because success is compared with true.
                if (res?.success != true) {
                    withContext(Dispatchers.Main) {
                        suspend {
                            OrderErrorLambda(this@CreateOrderLambda)
                        }.invoke()
                    }
                    return
                }
                withContext(Dispatchers.Main) {
                    suspend {
                        OrderSuccessLambda(this@CreateOrderLambda)
                    }.invoke()
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
                withContext(Dispatchers.Main) {
                    suspend {
                        OrderRefreshLambda(this@CreateOrderLambda)
                    }.invoke()
                }
            }
        }

        /**
         * On success it shows the sent message, hides the loading and posts TakeMoneyEvent for the
         * current sale flow, so the sale ends as after a payment.
         */
        private object OrderSuccessLambda {
            suspend operator fun invoke(lambda: CreateOrderLambda) {
                try {
                    lambda.presenter.view?.showMessage(ResourceUtils.getString2(R.string.label_send_order_success))
                    lambda.presenter.view?.hideLoading()
                    EventBus.getDefault().post(TakeMoneyEvent(lambda.presenter.getSaleFlow()))
                }
                catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }

    }
}
