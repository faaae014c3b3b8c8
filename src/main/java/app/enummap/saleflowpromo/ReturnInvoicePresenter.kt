/*
 * Drives a combined return-and-exchange sale: the invoice's lines are split into items the
 * customer returns and items that are delivered, and the presenter either saves a single return or
 * builds two linked invoices and saves them through the delivery layer. Entry goes through
 * showProgress or clearSelection, which route to clearPromotions; that picks validateAndSubmitDebt
 * when a recipient is set and submitReturnWithoutRecipient otherwise. The two-invoice path fills
 * the shared returnData in createReturnAndDeliveryInvoices, then saveDeliveryInfo saves it and
 * onSaveDataSuccess updates numbering and starts sync. Saving runs in coroutines started with
 * launch, with view calls moved to Dispatchers.Main where the code does so. Payment choice from
 * setPaymentInfo and exchange figures from updateAmounts are stored first and read later when
 * saving.
 */
package app.enummap.saleflowpromo

import android.text.TextUtils
import h.a.a.a.invoice.BasePresenter
import com.github.salomonbrys.kotson.fromJson
import app.resources.AppResourceManager
import app.sync.callback.SyncController
import sync.model.DataType
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.ISaveDataSuccess
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.business.ReturnDeliverySaveSuccess
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.ReturnDeliveryData
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.DecreaseDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ActionResult
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import kotlin.math.abs
import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3

/**
 * Presenter for the return screen; it reads and edits the inherited invoiceData, calls back into
 * the view, and also acts as the DebtDecreaseView that receives payment info through
 * setPaymentInfo.
 */
class ReturnInvoicePresenter(view: InvoiceActionView, invoiceValidator: InvoiceValidator) :
    BasePresenter<InvoiceActionView, InvoiceValidator>(view, invoiceValidator), DebtDecreaseView {
    /**
     * Holds the pair of invoices built by createReturnAndDeliveryInvoices and read by saveReceipt
     * and saveDeliveryInfo. It is created once per presenter. sollaLioData is assigned only when
     * return lines exist, so otherwise it keeps whatever an earlier call left there.
     */
    private val returnData = ReturnDeliveryData()
    /**
     * Debt-reduction details from setPaymentInfo; null until then, and passed as is to
     * buildPaymentData in submitReturnWithoutRecipient.
     */
    private var decreaseDebtInfo: DecreaseDebtInfo? = null
    /**
     * Payment method used by submitReturnWithoutRecipient; stays CASH until setPaymentInfo changes
     * it.
     */
    private var paymentMethod: PaymentType = PaymentType.CASH

    init {
        // Points the inherited model at the validator, so model.saveReturnInvoice and
        // model.saveReturnExchangeInvoice are called on it.
        model = invoiceValidator
    }


    /**
     * True when no line in listDetailAll is marked as a returned item; an empty list also gives
     * true, because none is true for an empty collection.
     */
    private fun hasNoReturnItems(): Boolean {
        return invoiceData.listDetailAll.none {
            it.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value
        }
    }

    /**
     * Splits the invoice into a return invoice and a delivery invoice, stores both in returnData
     * and queues them with SAInvoiceBL.addInvoiceForSave. Lines whose detail type is RETURN_ITEM
     * go to the return part; every other line, including one with a null detail, goes to the
     * delivery list. On an empty auto number it shows a warning, posts ForceLogoutEvent and
     * returns early. Any exception is only logged, so the caller gets no signal of failure.
     */
    private fun createReturnAndDeliveryInvoices() {
        try {
            val invoice = invoiceData.saInvoice
            val allDetails = invoiceData.listDetailAll
            val returnDetails = mutableListOf<SAInvoiceDetailWrapper>()
            val deliveryDetails = mutableListOf<SAInvoiceDetailWrapper>()

            for (detail in allDetails) {
                if (detail.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value) {
                    returnDetails.add(detail)
                } else {
                    deliveryDetails.add(detail)
                }
            }

            // Login data fills in the employee on the return invoice when it has none.
            val loginData = SessionCache.loginObject

            if (returnDetails.isNotEmpty()) {
                val returnInvoice = returnDetails
                // The return invoice starts from a fresh SAInvoice and gets only the return lines;
                // its header fields are copied from the current invoice below.
                returnData.sollaLioData = SAInvoiceData(
                    SAInvoice(),
                    ArrayList(returnInvoice)
                )

                val returnData1 = returnData.sollaLioData
                if (returnData1 != null) {
                    SAInvoiceBL.getInstance().addInvoiceForSave(returnData1)
                    // Copies customer, numbering and description from the current invoice and
                    // gives the return its own new refID, so the two saved invoices have distinct
                    // IDs while sharing the customer.
                    returnData1.saInvoice.apply {
                        returnExchangeRefNo = invoice.returnExchangeRefNo
                        refType = VoucherType.RETURN_INVOICE.value
                        refNo = invoice.refNo
                        // receiveAmount takes the return invoice's totalAmount as it stands at
                        // this point, before fillInvoiceForSave and recalculateInvoiceTotals run.
                        receiveAmount = totalAmount
                        if (employeeID.isNullOrEmpty()) {
                            employeeID = loginData?.userId
                            employeeName = loginData?.fullName
                        }
                        customerName = invoice.customerName
                        customerTel = invoice.customerTel
                        customerID = invoice.customerID
                        description = invoice.description
                        deviceID = MISACommon.deviceId
                        refID = MISACommon.generateUuid()
                        refIdForReturnBySAInvoice = invoice.refIdForReturnBySAInvoice
                    }

                    val defaultCash =
                        AppResourceManager.getContext().getString(R.string.take_money_label_cash)
                    SAInvoiceBL.getInstance().apply {

                        fillInvoiceForSave(returnData1.saInvoice)

                        // One cash payment for the whole return total is attached, tied to the
                        // return's refID and placed first with sortOrder 0.
                        val payment = createPayment(
                            returnData1.saInvoice.refID ?: "",
                            defaultCash,
                            returnData1.saInvoice.totalAmount,
                            PaymentType.CASH
                        )
                        payment.sortOrder = 0
                        returnData1.listPayment.add(payment)
                        // Totals are recalculated after the payment is added so that they include
                        // it.
                        recalculateInvoiceTotals(returnData1)
                    }
                    SAInvoiceBL.getInstance().addInvoiceForSave(returnData1)
                }
            }

            // Deep copy of the current invoice through JSON
            val deliveryInvoice =
                GsonHelper.getInstance().fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(invoiceData))
            // The delivery invoice is that copy, so the edits below change the copy and not
            // invoiceData.
            returnData.invoiceDeliveryData = deliveryInvoice
            val deliveryInvoice1 = returnData.invoiceDeliveryData
            if (deliveryInvoice1 != null) {
                deliveryInvoice1.also {
                    // Only the lines in listDetailExtra, the same list getSelectedDetails returns,
                    // stay on the delivery invoice.
                    it.listDetailAll = it.listDetailExtra


                    // Target status is WAIT_FOR_DELIVERY when a customer is set and DELIVERING
                    // otherwise; edit mode is EDIT when delivery is enabled and ADD otherwise.
                    // Both are passed to DeliveryBL.prepareSaInvoice.
                    val targetStatus =
                        if (hasCustomer()) InvoiceStatus.WAIT_FOR_DELIVERY else InvoiceStatus.DELIVERING
                    val editMode = if (isDeliveryEnabled()) EditMode.EDIT else EditMode.ADD

                    // A new number is drawn for the delivery invoice; which call is made depends
                    // on whether a return part exists.
                    if (returnDetails.isNotEmpty()) {
                        it.saInvoice.refNo = AutoIDBL.getInstance().generateAutoNumber(1)
                    } else {
                        it.saInvoice.refNo = AutoIDBL.getInstance().generateAutoNumber()
                    }

                    // The return is non-local because also is inline, so it leaves the whole
                    // method. A return invoice already queued above stays in returnData, and
                    // validateAndSubmitDebt then skips saveDeliveryInfo.
                    if (it.saInvoice.refNo.isNullOrEmpty()) {
                        view?.showToast(
                            AppResourceManager.getContext().getString(R.string.sale_msg_force_logout_ref_no_empty),
                            MessageType.WARNING
                        )
                        EventBus.getDefault().post(ForceLogoutEvent())
                        return
                    }

                    // Links the pair: the return invoice records the delivery number as
                    // referenceRefNo, and the delivery invoice records the return's number, which
                    // is null when there is no return part.
                    val returnData2 = returnData.sollaLioData
                    if (returnData2 != null) {
                        returnData2.saInvoice.referenceRefNo = it.saInvoice.refNo
                    }

                    it.saInvoice.referenceRefNo = returnData.sollaLioData?.saInvoice?.refNo
                    // The exchange rate and amount stored by updateAmounts carry over to the
                    // delivery invoice.
                    it.saInvoice.returnExchangeRate = invoice.returnExchangeRate
                    it.saInvoice.returnExchangeAmount = invoice.returnExchangeAmount

                    // Details are prepared by SAInvoiceBL first, then DeliveryBL applies the
                    // chosen status and edit mode.
                    SAInvoiceBL.getInstance().prepareInvoiceDetails(it)
                    DeliveryBL.instance.prepareSaInvoice(it, targetStatus, editMode, false)



                    it.saInvoice.shiftRecordID = AppSession.shiftRecord?.shiftRecordID
                    // exchangeAmount records the return total on the delivery invoice, or null
                    // without a return part; the COD branch below adds it to receiveAmount.
                    it.saInvoice.exchangeAmount = returnData.sollaLioData?.saInvoice?.totalAmount

                    // Both branches yield 0.0; the let block runs for its effect of adding
                    // payments when a return total exists. One payment of the absolute return
                    // total is added, then a cash payment for what is left. For example,
                    // remainAmount 100.0 and a return total of -30.0 give remainingCash 70.0, so a
                    // second cash payment of 70.0 is added; with remainAmount 30.0 the sum is 0.0
                    // and no second payment is made.
                    val returnTotal = if (returnData.sollaLioData != null) {
                        returnData.sollaLioData?.saInvoice?.totalAmount?.let { returnTotal ->
                            val payment = SAInvoiceBL.getInstance().createPayment(
                                it.saInvoice.refID ?: "",
                                ResourceUtils.getString(R.string.take_money_label_cash),
                                abs(returnTotal),
                                PaymentType.CASH
                            )
                            // sortOrder takes the current list size, so each new payment sorts
                            // after the existing ones.
                            payment.sortOrder = it.listPayment.size
                            it.listPayment.add(payment)

                            val remainingCash = it.saInvoice.remainAmount + returnTotal
                            // No extra cash payment is added for a COD invoice or when nothing
                            // remains.
                            if (remainingCash != 0.0 && !it.saInvoice.isCOD) {
                                val cashPayment = SAInvoiceBL.getInstance().createPayment(
                                    it.saInvoice.refID ?: "",
                                    ResourceUtils.getString(R.string.take_money_label_cash),
                                    remainingCash,
                                    PaymentType.CASH
                                )
                                cashPayment.sortOrder = it.listPayment.size
                                it.listPayment.add(cashPayment)
                            }
                        }
                        0.0
                    } else {
                        0.0
                    }

                    // Adds the debit payment, recalculates totals with all payments in place, then
                    // queues the delivery invoice for saving; this order keeps the totals in line
                    // with the payment list.
                    SAInvoiceBL.getInstance().also { bl ->
                        bl.addDebitPayment(it.listPayment, it.saInvoice)
                        bl.recalculateInvoiceTotals(it)
                        bl.addInvoiceForSave(it)
                    }
                    // Afterwards the return total is folded into the delivery amounts. With a
                    // return total of -30.0, remainAmount 100.0 becomes 70.0. Without COD,
                    // changeAmount grows by 30.0. With COD, receiveAmount gains exchangeAmount and
                    // changeAmount loses it, or loses returnTotal, which is 0.0, when it is null.
                    it.saInvoice.apply {
                        remainAmount +=
                            returnData.sollaLioData?.saInvoice?.totalAmount ?: 0.0
                        if (isCOD) {
                            receiveAmount += exchangeAmount ?: 0.0
                            changeAmount -= exchangeAmount ?: returnTotal
                        } else {
                            changeAmount += -(returnData.sollaLioData?.saInvoice?.totalAmount
                                ?: 0.0)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Failures are only logged, and the method returns normally.
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * When selected delivery lines exist, the base class behavior runs; with none, clearPromotions
     * starts the save directly.
     */
    override fun showProgress() {
        try {
            if (getSelectedDetails().isNotEmpty()) {
                super.showProgress()
            } else {
                clearPromotions()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Sums absolute quantities, not amounts, split into returned lines and all other lines; a null
     * detail or quantity counts as 0. For example, return quantities of -2.0 and delivery
     * quantities of 3.0 and 1.0 give (2.0, 4.0).
     */
    override fun getTotals(): Pair<Double, Double> {
        var returnTotal = 0.0
        var deliveryTotal = 0.0
        for (wrapper in invoiceData.listDetailAll) {
            if (wrapper.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value) {
                returnTotal += abs(wrapper.invoiceDetail?.quantity ?: 0.0)
            } else {
                deliveryTotal += abs(wrapper.invoiceDetail?.quantity ?: 0.0)
            }
        }
        return Pair(returnTotal, deliveryTotal)
    }

    /**
     * Return-side lines come from listDetailReturn, while getSelectedDetails gives
     * listDetailExtra; these are separate lists on invoiceData.
     */
    override fun getInvoiceDetails(): MutableList<SAInvoiceDetailWrapper> {
        return invoiceData.listDetailReturn
    }

    override fun getSelectedDetails(): MutableList<SAInvoiceDetailWrapper> {
        return invoiceData.listDetailExtra
    }

    /**
     * A null refType is treated as RETURN_INVOICE. For a return in the RETURN or QUICK_RETURN flow
     * with at least one line, the screen reopens on a copy turned into a plain sale, and other
     * flows get an error toast. A DELIVERY invoice asks for confirmation before showProgress, and
     * every other type is ignored.
     */
    override fun refreshDebt() {
        val refType =
            VoucherType.fromValue(invoiceData.saInvoice.refType ?: VoucherType.RETURN_INVOICE.value)
        when (refType) {
            VoucherType.RETURN_INVOICE -> {
                when (getSaleFlow()) {
                    ESaleFlow.RETURN, ESaleFlow.QUICK_RETURN -> {
                        if (invoiceData.listDetailAll.isEmpty()) {
                            return
                        }
                        // Edits go on a JSON copy, so invoiceData keeps its return numbering and
                        // type.
                        val invoiceCopy =
                            GsonHelper.getInstance()
                                .fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(invoiceData))

                        invoiceCopy.saInvoice.apply {
                            // Every "TH" in the number is removed, the type becomes SAINVOICE and
                            // the exchange reference is cleared before the copy is shown in the
                            // sale flow.
                            refNo = refNo?.replace("TH", "")
                            this.refType = VoucherType.SAINVOICE.value
                            returnExchangeRefNo = null
                        }
                        view?.showSaleFlow(invoiceCopy, getSaleFlow())
                    }

                    else -> view?.showToast(
                        AppResourceManager.getContext().getString(R.string.common_msg_error),
                        MessageType.ERROR
                    )
                }
            }

            // The empty second lambda means declining does nothing.
            VoucherType.DELIVERY -> view?.confirmAction({ shouldProceed ->
                if (shouldProceed) {
                    showProgress()
                }
            }, {})

            else -> {}
        }
    }

    /**
     * Checks that a shift is open and that sale is not blocked
     * @return true if validation passed, false otherwise
     */
    fun validateShiftAndNetwork(): Boolean {
        // Order matters: the shift check comes first and closes the view, so the debt warning
        // check runs only when a shift is open.
        if (AppSession.shiftRecord == null) {
            view?.showToast(
                AppResourceManager.getContext().getString(R.string.take_money_msg_validate_open_shift),
                MessageType.WARNING
            )
            view?.closeView()
            return false
        }
        // When SaleBusinessUtils asks for a customer debt warning, the view refreshes the invoice
        // and the check fails.
        if (SaleBusinessUtils.isCustomerDebtWarningNeeded()) {
            view?.refreshInvoice()
            return false
        }
        return true
    }

    /**
     * Runs after a successful save from saveInvoice or saveDeliveryInfo; any ISaveDataSuccess
     * other than ReturnDeliverySaveSuccess is ignored.
     */
    fun onSaveDataSuccess(data: ISaveDataSuccess?) {
        try {
            if (data is ReturnDeliverySaveSuccess) {
                // Serials in serialList are recorded as returned only when a delivery is being
                // edited and the list is not empty.
                if (isEditDelivery && !TextUtils.isEmpty(serialList)) {
                    InvoiceSerialHelper.addReturnedSerials(
                        serialList
                    )
                }

                // This local shadows the returnData field and holds the data the save layer
                // returned.
                val returnData: ReturnDeliveryData = data.deliveryData
                // Auto numbering advances here only when delivery is off; which call is made
                // depends on whether the saved return part has any lines.
                if (!isDeliveryEnabled()) {
                    if (returnData.sollaLioData?.listDetailAll.isNullOrEmpty()) {
                        AutoIDBL.getInstance().updateAutoID(VoucherType.SAINVOICE.value.toString())
                    } else {
                        AutoIDBL.getInstance().updateAutoID(VoucherType.SAINVOICE.value.toString(), 2)
                    }
                }

                // Sync is requested here and again after onSaveCompleted.
                SyncController.instance.startSynchronize(DataType.ALL)
                // Primary data is handled only when there is no customer, and secondary data
                // whenever present; each runs in its own launched coroutine.
                if (!hasCustomer()) {
                    data.primaryData?.let {
                        launch {
                            handlePrimarySaveData(it)
                        }
                    }
                }
                data.secondaryData?.let {
                    launch {
                        handleSecondarySaveData(it)
                    }
                }
                view?.onSaveCompleted()
                SyncController.instance.startSynchronize(DataType.ALL)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private fun handlePrimarySaveData(data: ISaveDataSuccess.Data) {
    }

    private fun handleSecondarySaveData(data: ISaveDataSuccess.Data) {
    }


    /**
     * Validates and handles debt submission
     */
    fun validateAndSubmitDebt() {
        // Refuses a debit above what is left after the deposit. With totalAmount 500.0 and
        // depositAmount 100.0 the net is 400.0, so a debitAmount of 450.0 shows the message and
        // stops, while 0.0 or 400.0 goes on.
        val invoiceWrapper = invoiceData
        val saInvoice = invoiceWrapper.saInvoice
        val netAmount = saInvoice.totalAmount - saInvoice.depositAmount
        if (saInvoice.debitAmount > 0 && saInvoice.debitAmount > netAmount) {
            view?.showMessage(
                ResourceUtils.getString(R.string.take_debt_msg_enter_amount)
            )
            return
        }
        // Builds returnData first. An empty delivery number means the force-logout path ran, so
        // nothing is saved; a null delivery invoice does not stop here.
        createReturnAndDeliveryInvoices()
        if (returnData.invoiceDeliveryData?.let { it.saInvoice.refNo.isNullOrEmpty() } == true) {
            return
        }
        launch {
            // saveDeliveryInfo gets the original invoice header, whose shipping partner flag
            // chooses the save route, while the data it saves comes from returnData.
            saveDeliveryInfo(saInvoice)
        }
    }


    /**
     * Saves the return invoice when no recipient is set
     */
    fun submitReturnWithoutRecipient() {
        // Saves a JSON copy of invoiceData as a single return, or as a return-exchange when the
        // copy is a RETURN_INVOICE with a returnExchangeRefNo. View calls run on Dispatchers.Main
        // and the save runs on Dispatchers.IO. On failure an error toast shows and the coroutine
        // ends. On success serials are recorded, numbering advances, sync starts, the save tasks
        // run and the view is told the save completed.
        try {
            launch {
                view?.let {
                    withContext(Dispatchers.Main) {
                        it.showSaveLoading()
                    }
                }
                val invoiceBL = SAInvoiceBL.getInstance()
                val invoiceCopy =
                    GsonHelper.getInstance().fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(invoiceData))
                // Payment lines are built from the method and debt info stored by setPaymentInfo.
                invoiceBL.buildPaymentData(invoiceCopy, paymentMethod, decreaseDebtInfo)
                val isSaved = withContext(Dispatchers.IO) {
                    if (invoiceCopy.saInvoice.refType == VoucherType.RETURN_INVOICE.value &&
                        !invoiceCopy.saInvoice.returnExchangeRefNo.isNullOrEmpty()
                    ) {
                        model.saveReturnExchangeInvoice(invoiceCopy)
                    } else {
                        model.saveReturnInvoice(invoiceCopy)
                    }
                }
                if (!isSaved) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(
                            AppResourceManager.getContext().getString(R.string.take_bill_return_msg_failed),
                            MessageType.ERROR
                        )
                        view?.hideProgress()
                    }
                    return@launch
                }
                // Serial bookkeeping has its own try, so an error there is logged and the
                // remaining save steps still run.
                try {
                    if (isEditDelivery && !TextUtils.isEmpty(serialList)) {
                        InvoiceSerialHelper.addReturnedSerials(
                            serialList
                        )
                    }
                    // Nested details are flattened before their serials are cached.
                    val serialDetails = InvoiceDetailUtils.flattenInvoiceDetails(invoiceCopy.listDetailAll)
                    InvoiceSerialHelper.cacheSerialsFromDetails(
                        serialDetails
                    )
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
                AutoIDBL.getInstance().updateAutoID(VoucherType.SAINVOICE.value.toString())
                SyncController.instance.startSynchronize(DataType.ALL)
                invoiceBL.runInvoiceSaveTasks(
                    true,
                    invoiceCopy.saInvoice,
                    InvoiceDetailUtils.flattenInvoiceDetails(invoiceCopy.listDetailAll),
                    invoiceCopy.listPayment,
                    invoiceCopy.coupon
                )
                withContext(Dispatchers.Main) {
                    view?.onSaveCompleted()
                    view?.hideProgress()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Chooses the save path: an invoice with a recipient goes through validateAndSubmitDebt and
     * the two-invoice delivery save, and one without a recipient goes through the single return
     * save.
     */
    override fun clearPromotions() {
        val invoiceWrapper = invoiceData
        if (!invoiceWrapper.saInvoice.recipientID.isNullOrEmpty()) {
            validateAndSubmitDebt()
        } else {
            submitReturnWithoutRecipient()
        }
    }

    /**
     * Saves returnData through DeliveryBL and re-wraps each result as the matching Result kind
     * typed for ISaveDataSuccess; ErrorCode becomes Error with its code, and Message becomes
     * Message2. For a debt save, the delivery invoice is first marked as having no connected
     * shipping partner. An exception is logged and returned as Error with no code.
     */
    override suspend fun saveReceipt(isDebt: Boolean): DeliveryBL.Result<ISaveDataSuccess> {
        try {
            if (isDebt) {
                returnData.invoiceDeliveryData?.saInvoice?.hasConnectedShippingPartner = false
            }

            val result = DeliveryBL.instance.saveDeliveryInvoiceData(
                returnData
            )
            return when (result) {
                is DeliveryBL.Result.Success -> DeliveryBL.Result.Success<ISaveDataSuccess>(result.value)
                is DeliveryBL.Result.ErrorCode -> DeliveryBL.Result.Error<ISaveDataSuccess>(result.code)
                is DeliveryBL.Result.NotLoggedIn -> DeliveryBL.Result.NotLoggedIn<ISaveDataSuccess>()
                is DeliveryBL.Result.Waiting -> DeliveryBL.Result.Waiting<ISaveDataSuccess>()
                is DeliveryBL.Result.StatusCode -> DeliveryBL.Result.StatusCode<ISaveDataSuccess>(result.code)
                is DeliveryBL.Result.Skipped -> DeliveryBL.Result.Skipped<ISaveDataSuccess>()
                is DeliveryBL.Result.Idle -> DeliveryBL.Result.Idle<ISaveDataSuccess>()
                is DeliveryBL.Result.Message -> DeliveryBL.Result.Message2<ISaveDataSuccess>(
                    result.message
                )

                is DeliveryBL.Result.Empty -> DeliveryBL.Result.Empty<ISaveDataSuccess>()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            return DeliveryBL.Result.Error<ISaveDataSuccess>()
        }
    }

    override fun getAutoPromotion(): AutoPromotionBL {
        // Feeds the promotion engine with copies. Each selected line is deep-copied through JSON,
        // and a new SAInvoice gets only the customer and promotion data, so the presenter's own
        // line objects are not handed over.
        val promotionBL = autoPromotionBL
        val wrappers = getSelectedDetails().map {
            GsonHelper.getInstance().fromJson<SAInvoiceDetailWrapper>(GsonHelper.getInstance().toJson(it))
        }
        promotionBL.invoiceDetailWrappers = wrappers.toMutableList()
        val invoice = SAInvoice()
        invoice.updateCustomerData(invoiceData.saInvoice)
        invoice.updatePromotionData(invoiceData.saInvoice)
        promotionBL.invoice = invoice
        return promotionBL
    }

    /**
     * Shows the save loading state or hides progress from a launched coroutine.
     */
    override fun setLoading(isLoading: Boolean) {
        try {
            launch {
                if (isLoading) {
                    view?.showSaveLoading()
                } else {
                    view?.hideProgress()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Each return inside also leaves clearSelection entirely, because also is inline. Checks run
     * in order: isInvoiceValid, then isSerialEnabled, then whether any returned item exists, which
     * shows a warning when none does. With no selected lines, the invoice is switched to a plain
     * RETURN_INVOICE and its delivery info is cleared before the branch below.
     */
    override fun clearSelection() {
        val saInvoice = invoiceData.saInvoice.also {
            if (!isInvoiceValid()) {
                return
            }
            if (!isSerialEnabled()) {
                return
            }
            if (hasNoReturnItems()) {
                view?.showNoReturnItemsWarning()
                return
            }
            if (getSelectedDetails().isEmpty()) {
                it.refType = VoucherType.RETURN_INVOICE.value
                clearDeliveryInfo()
            }
        }
        when {
            (saInvoice.refType == VoucherType.DELIVERY.value) -> {
                // A DELIVERY invoice needs confirmation before showProgress; declining does
                // nothing.
                view?.confirmAction({ shouldProceed ->
                    if (shouldProceed) {
                        showProgress()
                    }
                }, {})
            }

            else -> {
                // The remaining amount decides the next screen. A positive amount reopens the sale
                // flow on invoiceData, exactly 0.0 goes to showProgress, and a negative amount
                // opens showInvoice2 with a JSON copy once validateShiftAndNetwork passes.
                when {
                    saInvoice.remainAmount > 0 -> {
                        view?.showSaleFlow(
                            invoiceData,
                            getSaleFlow()
                        )
                    }

                    saInvoice.remainAmount == 0.0 -> {
                        showProgress()
                    }

                    else -> {
                        val validationPassed = validateShiftAndNetwork()
                        if (validationPassed) {
                            view?.showInvoice2(
                                GsonHelper.getInstance().fromJson<SAInvoiceData>(
                                    GsonHelper.getInstance().toJson(
                                        invoiceData
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the exchange rate and amount that createReturnAndDeliveryInvoices later copies onto
     * the delivery invoice.
     */
    override fun updateAmounts(exchangeRate: Double, returnAmount: Double) {
        try {
            invoiceData.saInvoice.also {
                it.returnExchangeRate = exchangeRate
                it.returnExchangeAmount = returnAmount
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Reacts to the outcome of a user action. Success zeroes the exchange figures, Retry refreshes
     * promotions in a coroutine, Dismiss turns the invoice into a plain return, and Failure drops
     * the coupon; each then refreshes the view and clears the invoice on screen. Other results do
     * nothing.
     */
    override fun setSaleMode(result: ActionResult) {
        when (result) {
            is ActionResult.Success -> {
                invoiceData.saInvoice.also {
                    it.returnExchangeRate = 0.0
                    it.returnExchangeAmount = 0.0
                    refreshView()
                    view?.clearInvoice()
                }
            }

            is ActionResult.Retry -> {
                invoiceData.also {
                    launch {
                        autoPromotionBL.refreshPromotions(it.saInvoice)
                        refreshView()
                        view?.clearInvoice()
                    }
                }
            }

            is ActionResult.Dismiss -> {
                // In EDIT_DELIVERY the switch to a plain return happens only if checkCanDeleteInvoice
                // agrees.
                launch {
                    val isEditDelivery = getSaleFlow() == ESaleFlow.EDIT_DELIVERY
                    if (isEditDelivery) {
                        val isReturnAllowed = checkCanDeleteInvoice()
                        if (!isReturnAllowed) return@launch
                    }

                    // Switching to RETURN_INVOICE and clearing delivery info matches what
                    // clearSelection does when no lines are selected.
                    invoiceData.saInvoice.refType = VoucherType.RETURN_INVOICE.value
                    clearDeliveryInfo()
                    refreshView()
                    view?.let {
                        withContext(Dispatchers.Main) {
                            it.clearInvoice()
                        }
                    }
                }
            }

            is ActionResult.Failure -> {
                invoiceData.also {
                    it.coupon = null
                    refreshView()
                    view?.clearInvoice()
                }
            }

            else -> {}
        }
    }

    /**
     * Only stores the values; they take effect when submitReturnWithoutRecipient builds payments.
     */
    override fun setPaymentInfo(
        paymentType: PaymentType,
        decreaseDebtInfo: DecreaseDebtInfo?
    ) {
        this.decreaseDebtInfo = decreaseDebtInfo
        this.paymentMethod = paymentType
    }


    private class InvoiceDetailWrapperType : TypeToken<SAInvoiceDetailWrapper>()
    private class InvoiceDataType          : TypeToken<SAInvoiceData>()
    private class InvoiceDataTypeTwo       : TypeToken<SAInvoiceData>()
    private class InvoiceDataTypeThree     : TypeToken<SAInvoiceData>()

    /**
     * Saves through saveReceiptData using the current deposit info, the invoice header and whether
     * delivery is enabled. Loading is shown before the save and hidden after it on
     * Dispatchers.Main. Success goes to onSaveDataSuccess, ErrorCode and Error show a general
     * error, NotLoggedIn shows a no-connection message, and any other result only hides loading.
     */
    fun saveInvoice(saveOption: Boolean) {
        launch {
            try {
                view?.let {
                    withContext(Dispatchers.Main) {
                        try {
                            it.showLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
                val wrapper  = deliveryDepositInfo
                val invoice  = invoiceData.saInvoice
                val saveDto  = saveReceiptData(
                    wrapper,
                    invoice,
                    isDeliveryEnabled(),
                    saveOption
                )
                // UI updates for the save result run on the main thread
                view?.let {
                    // The view is read again after the save, so if it was detached meanwhile the
                    // result is dropped and onSaveDataSuccess never runs.
                    withContext(Dispatchers.Main) {
                        try {
                            when (saveDto) {
                                is DeliveryBL.Result.Success    -> onSaveDataSuccess(saveDto.value)
                                is DeliveryBL.Result.ErrorCode,
                                is DeliveryBL.Result.Error      -> it.showMessage(ResourceUtils.getString2(R.string.common_msg_error))
                                is DeliveryBL.Result.NotLoggedIn -> it.showMessage(ResourceUtils.getString2(R.string.common_msg_no_connection))
                                else -> Unit
                            }
                            it.hideLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Runs runInvoiceTasks and then runInvoiceSaveTasks on the saved data, with nested details
     * flattened; it does nothing when the payload has no data.
     */
    private fun saveInvoiceData(data: ISaveDataSuccess.Data) {
        launch {
            val saveData = data.data ?: return@launch
            SAInvoiceBL.getInstance().runInvoiceTasks(
                true,
                saveData.saInvoice,
                InvoiceDetailUtils.flattenInvoiceDetails(saveData.listDetailAll),
                saveData.listPayment,
                saveData.coupon
            )
            SAInvoiceBL.getInstance().runInvoiceSaveTasks(
                true,
                saveData.saInvoice,
                InvoiceDetailUtils.flattenInvoiceDetails(saveData.listDetailAll),
                saveData.listPayment,
                saveData.coupon
            )
        }
    }

    /**
     * Works like saveInvoiceData but runs only runInvoiceSaveTasks.
     */
    private fun saveInvoiceDataOnce(data: ISaveDataSuccess.Data) {
        launch {
            val saveData = data.data ?: return@launch
            SAInvoiceBL.getInstance().runInvoiceSaveTasks(
                true,
                saveData.saInvoice,
                InvoiceDetailUtils.flattenInvoiceDetails(saveData.listDetailAll),
                saveData.listPayment,
                saveData.coupon
            )
        }
    }

    /**
     * Clears the invoice on the given view; if the view call fails, the error is logged instead of
     * thrown.
     */
    private fun closeInvoice(view: InvoiceActionView) {
        try {
            view.clearInvoice()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows loading on the given view; if the view call fails, the error is logged instead of
     * thrown.
     */
    private fun reloadInvoiceAfterSave(view: InvoiceActionView) {
        try {
            view.showLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

        private class InvoiceDataTypeToken : TypeToken<SAInvoiceData>()

        /**
         * Shows loading, saves the delivery invoice from returnData, then reports the result on
         * Dispatchers.Main. A connected shipping partner on the passed header sends the data to
         * saveShippingData. Otherwise saveReceiptData runs with the deposit info and treats
         * delivery as enabled in draft-processing flows too; its last flag is true only when there
         * is no shipping partner. If returnData has no delivery invoice, result stays null and
         * only loading is hidden.
         */
        private suspend fun saveDeliveryInfo(invoice: SAInvoice) {
            try {
                val view = view
                view?.let {
                    withContext(Dispatchers.Main) {
                        this@ReturnInvoicePresenter.reloadInvoice(it)
                    }
                }
                var result: DeliveryBL.Result<ISaveDataSuccess>? = null
                // The flag is read once, so the save route and the NotLoggedIn message below use
                // the same value.
                val hasConnectedShippingPartner = invoice.hasConnectedShippingPartner
                returnData.invoiceDeliveryData?.let{invoiceData->
                    result = when {
                        hasConnectedShippingPartner -> saveShippingData(invoiceData)
                        else -> {
                            saveReceiptData(
                                this.deliveryDepositInfo,
                                invoiceData.saInvoice, isDeliveryEnabled() || getSaleFlow().isProcessDraftFlow(),
                                !invoice.hasConnectedShippingPartner
                            )

                        }
                    }
                }

                // The view is read again since it may have been detached while saving
                this.view?.let {
                    withContext(Dispatchers.Main) {
                        try {
                            it.hideLoading()
                            when (result) {
                                is DeliveryBL.Result.Success -> {
                                    if ((result as DeliveryBL.Result.Success<ISaveDataSuccess>).value is ReturnDeliverySaveSuccess) {
                                        ((result as DeliveryBL.Result.Success<ISaveDataSuccess>).value as ReturnDeliverySaveSuccess).deliveryData
                                    }
                                    // Success hands the payload to onSaveDataSuccess, which
                                    // ignores anything but ReturnDeliverySaveSuccess.
                                    onSaveDataSuccess((result as DeliveryBL.Result.Success<ISaveDataSuccess>).value)
                                }

                                is DeliveryBL.Result.NotLoggedIn -> {
                                    // With no connection, a shipping-partner save asks through
                                    // showConfirmDialog with the partner name, or an empty name
                                    // when none is set; otherwise a no-connection message shows.
                                    if (hasConnectedShippingPartner) it.showConfirmDialog(
                                        invoice.shippingPartnerName ?: "",
                                        false
                                    ) else it.showMessage(
                                        ResourceUtils.getString(R.string.common_msg_no_connection)
                                    )
                                }

                                is DeliveryBL.Result.StatusCode -> {
                                    // OrderStatus3 codes map to conflict messages for executed,
                                    // rejected and cancelled orders; any other code shows a
                                    // general error.
                                    when ((result as DeliveryBL.Result.StatusCode<*>).code) {
                                        OrderStatus3.ORDER_EXECUTED.value -> it.showMessage(
                                            ResourceUtils.getString(R.string.order_msg_conflict_receipt)
                                        )

                                        OrderStatus3.ORDER_REJECT.value -> it.showMessage(
                                            ResourceUtils.getString(R.string.order_msg_conflict_reject)
                                        )

                                        OrderStatus3.ORDER_CANCELED.value -> it.showMessage(
                                            ResourceUtils.getString(R.string.order_msg_conflict_cancel)
                                        )

                                        else -> it.showMessage(
                                            ResourceUtils.getString(R.string.common_msg_error)
                                        )
                                    }
                                }

                                is DeliveryBL.Result.Empty -> it.showMessage(ResourceUtils.getString(R.string.common_msg_error))
                                is DeliveryBL.Result.Idle -> it.showMessage(ResourceUtils.getString(R.string.coupon_msg_error))
                                is DeliveryBL.Result.Waiting -> it.showMessage(
                                    ResourceUtils.getString(
                                        R.string.msg_warning_error_use_point
                                    )
                                )

                                is DeliveryBL.Result.ErrorCode -> it.showMessage(
                                    ResourceUtils.getString(
                                        R.string.common_msg_error
                                    )
                                )

                                else -> {}
                            }
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
            } catch (ex: Exception) {
                // On failure, loading is still hidden on the main thread, and then the error is
                // logged.
                val view = view
                view?.let {
                    withContext(Dispatchers.Main) {
                        try {
                            it.hideLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
                ExceptionLogger.logException(ex)
            }
        }

        /**
         * Shows loading on the view and logs any failure; saveDeliveryInfo calls it on
         * Dispatchers.Main before saving.
         */
        private fun reloadInvoice(it: InvoiceActionView) {
            try {
                it.showLoading()
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
}
