/*
 * Collects a sale's payments into four slots (cash, card, debit and point), turns them into the
 * invoice's payment list and saves the invoice. setSaleFlow reads the invoice set by bindInvoice,
 * so bindInvoice must run first; setSaleFlow then fixes the flow and builds the slots, reusing
 * stored payment IDs in edit and draft flows. The slot builders read each other's amounts, so cash
 * or card takes whatever is still owed. isPaymentValid checks the slots against the total,
 * clearDraft runs a stock check before submitInvoice, and submitInvoice fills the invoice through
 * fillInvoiceData and saves it with saveInvoiceWithCheck for edits and drafts or saveAndFinish for
 * new sales. The slots, invoiceData and saleFlow are mutable fields shared by all these calls.
 */
package app.sale.takemoney

import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.CustomerDL
import app.resources.AppResourceManager
import app.sync.callback.SyncCallback
import app.sync.callback.SyncController
import sync.model.DataType
import app.util.ExceptionLogger
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.business.MembershipPointManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CardBase
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Presenter xử lý thanh toán (Take Money) - quản lý các phương thức thanh toán và lưu hóa đơn
 */
class TakeMoneyPresenter(
    view: SaleInvoiceListener,
    private val repository: InvoiceRepository
) : BaseCoroutinePresenter<SaleInvoiceListener>(view), SaleInvoiceView {

    /** Thanh toán tiền mặt (CASH) */
    private var cashPayment: SAInvoicePayment? = null

    /** DEBIT payment slot — dùng chung giữa getPayment() và getDraftInvoice(). */
    private var debitPayment: SAInvoicePayment? = null

    /** POINT slot */
    private var pointPayment: SAInvoicePayment? = null

    /** Thẻ (CARD) */
    private var cardPayment: SAInvoicePayment? = null

    /**
     * These hold values from addPayment, or values read back from a stored debit payment in
     * setSaleFlow. hideCardList copies them into the debit slot, and fillInvoiceData writes
     * customerTel onto the invoice when the invoice has no customer.
     */
    private var debitCustomerId: String? = null
    private var debitCustomerName: String? = null
    private var customerTel: String? = null
    /**
     * Amount for the debit slot; hideCardList may overwrite it with the invoice total when it caps
     * the amount.
     */
    private var debitAmount: Double = 0.0

    /**
     * Replaced whole by bindInvoice; every slot builder and save step reads whichever invoice this
     * holds at call time.
     */
    private var invoiceData: SAInvoiceData = SAInvoiceData()

    /**
     * Filled once at construction with active cards in CardBaseSortOrder; showPaymentDialog gives
     * a new card payment the first entry as its default card.
     */
    private var cards: ArrayList<CardBase> = ArrayList()

    /**
     * Stays SALE until setSaleFlow runs, so reuse of stored payment IDs in edit and draft flows
     * only takes effect after that call.
     */
    private var saleFlow: ESaleFlow = ESaleFlow.SALE
    /**
     * Empty until the coroutine in updateTotals finishes loading.
     */
    private var saleChannels: List<SaleChannel> = emptyList()

    /**
     * Set by showMessage and passed to InvoiceSerialHelper.removeSoldSerials after a successful
     * save.
     */
    private var note: String = ""

    init {
        loadCards()
    }

    /**
     * Everything is added in one addAll call. If getCards or the sort throws, the list stays
     * empty, new card payments then get no card ID, and isPaymentValid rejects them.
     */
    private fun loadCards() {
        try {
            cards.addAll(
                repository.getCards().filter { !it.inactive }.sortedWith(CardBaseSortOrder())
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Builds the payment list in card, debit, point and cash order, giving the slots sortOrder 2,
     * 3, 4 and 1. Amounts come from the presenter's own invoiceData, not from the invoice passed
     * to fillInvoiceData. Example: total 500, deposit 50, card 200, debit 100 and no points covers
     * 350, so cash takes 150.
     */
    private fun buildPaymentList(): ArrayList<SAInvoicePayment> {
        val invoice = invoiceData.saInvoice
        val result = ArrayList<SAInvoicePayment>()
        var total = 0.0
        // The deposit was taken before: cash covers what is left after it.
        total += invoice.depositAmount

        cardPayment?.let { payment ->
            total += payment.amount
            payment.sortOrder = 2
            result.add(payment)
        }
        debitPayment?.let { payment ->
            total += payment.amount
            payment.sortOrder = 3
            result.add(payment)
        }
        pointPayment?.let { payment ->
            total += payment.amount
            payment.sortOrder = 4
            result.add(payment)
        }
        // Cash is added only when something is still owed. If card, debit, points and deposit
        // already reach the total, no cash row is saved, even when a cash slot exists.
        if (invoice.totalAmount - total > 0) {
            // refreshCards builds a new cash object, keeping the stored ID in edit or draft flows.
            // Its getDiscount amount is then overwritten by the exact remainder computed here.
            refreshCards()
            cashPayment?.let { payment ->
                payment.amount = invoice.totalAmount - total
                payment.sortOrder = 1
                result.add(payment)
            }
        }
        return result
    }

    /**
     * Returns the first stored payment of the type in the bound invoice, or null when there is
     * none; null makes the slot builders create a new ID.
     */
    private fun findPaymentByType(type: PaymentType): SAInvoicePayment? {
        return invoiceData.listPayment.firstOrNull { it.paymentType == type.value }
    }

    /**
     * Puts an invoice into its save-ready form and returns the same object it was given. In edit
     * or draft flows the current payment list is first deep-copied by a Gson round trip, so
     * marking entries DELETE changes only the copies. A non-null debt payment sets the DEBIT
     * payment status.
     */
    private fun fillInvoiceData(invoice: SAInvoiceData, debtPayment: SAInvoicePayment?): SAInvoiceData {
        if (isEditMode() || saleFlow.isProcessDraftFlow()) {
            invoice.listPaymentDelete.addAll(
                ArrayList(invoice.listPayment.map {
                    GsonHelper.instance.gson.fromJson(
                        GsonHelper.instance.gson.toJson(it),
                        SAInvoicePayment::class.java
                    )
                })
            )
        }
        invoice.listPayment = buildPaymentList()
        // Any snapshot payment whose ID is absent from the new list is marked DELETE. Slots
        // rebuilt by refreshCards, hideCardList, showPaymentDialog or createPointPayment reuse old
        // IDs, so those drop out of this list and are saved as EDIT. This reads the argument's
        // own lists.
        invoice.listPaymentDelete = getDeletedPayments(invoice)
        val invoiceObj = invoice.saInvoice
        invoiceObj.remainAmount = 0.0
        SAInvoiceBL.getInstance().fillInvoiceForSave(
            invoiceObj,
            isEditMode() || saleFlow.isProcessDraftFlow()
        )
        SAInvoiceBL.getInstance().prepareInvoiceDetails(invoice)
        if (debtPayment != null) {
            invoiceObj.paymentStatus = InvoiceStatus.DEBIT.value
            // The debt customer fills in the invoice customer only when the invoice has none; an
            // existing customer is kept.
            if (invoiceObj.customerID.isNullOrEmpty()) {
                invoiceObj.customerID = debtPayment.debitCustomerID
                invoiceObj.customerName = debtPayment.debitCustomerName
                invoiceObj.customerTel = customerTel
            }
        }
        // Follows the same condition as the snapshot above. The save methods read this edit mode
        // to set their add flag.
        if (isEditMode() || saleFlow.isProcessDraftFlow()) {
            invoice.saInvoice.editMode = EditMode.EDIT.value
        } else {
            invoice.saInvoice.editMode = EditMode.ADD.value
        }
        return invoice
    }

    /**
     * Runs ReloadAfterSaveA on the main thread and checks the invoice lines against stock. It then
     * hides loading on the main thread and acts on the result. Only PassedResult goes on to
     * submitInvoice; a lot result goes to the view's setCallback, and disabled or failed checks
     * show an error toast. An exception is only logged.
     */
    override fun clearDraft() {
        launch {
            try {
                view?.let { withContext(Dispatchers.Main) { app.sale.takemoney.ReloadAfterSaveA(it).run() } }
                val checkResult = CheckItemInStockBL.getInstance().checkExceedInStock(
                    invoiceData.saInvoice,
                    invoiceData.listDetailAll,
                    saleFlow
                )
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    when (checkResult) {
                        is CheckItemInStockBL.CheckResult.PassedResult -> {
                            submitInvoice()
                        }
                        is CheckItemInStockBL.CheckResult.LotResult -> {
                            view?.setCallback(checkResult)
                        }
                        is CheckItemInStockBL.CheckResult.DisabledResult -> {
                            view?.showToast(
                                AppResourceManager.getInstance().getString(R.string.common_no_internet),
                                MessageType.ERROR
                            )
                        }
                        is CheckItemInStockBL.CheckResult.FailedResult -> {
                            view?.showToast(
                                AppResourceManager.getInstance().getString(R.string.common_msg_error),
                                MessageType.ERROR
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * receiveAmount is the sum of the cash, card and debit slot amounts, the used point amount and
     * the deposit; changeAmount is that sum minus the total. Points come from the invoice field,
     * not from the point slot. Example: total 500, cash 300, card 150 and deposit 100 give
     * received 550 and change 50.
     */
    override fun resetForm() {
        var totalReceived = 0.0
        totalReceived += cashPayment?.amount ?: 0.0
        totalReceived += cardPayment?.amount ?: 0.0
        totalReceived += debitPayment?.amount ?: 0.0
        totalReceived += invoiceData.saInvoice.usedPointAmount
        totalReceived += invoiceData.saInvoice.depositAmount

        invoiceData.saInvoice.receiveAmount = totalReceived
        invoiceData.saInvoice.changeAmount = totalReceived - invoiceData.saInvoice.totalAmount
    }

    /**
     * Clears the invoice's sale channel and passes an empty name to the view's showError, the same
     * call that setSaleChannel and updateTotals use to show the channel name.
     */
    override fun showLoading() {
        invoiceData.saInvoice.saleChannelID = null
        invoiceData.saInvoice.saleChannelName = null
        view?.showError("")
    }

    override fun setSaleChannel(saleChannel: SaleChannel) {
        // Picking the channel already set does nothing, so the view is not called again.
        if (saleChannel.saleChannelID != invoiceData.saInvoice.saleChannelID) {
            invoiceData.saInvoice.saleChannelID = saleChannel.saleChannelID
            invoiceData.saInvoice.saleChannelName = saleChannel.saleChannelName
            view?.showError(saleChannel.saleChannelName ?: "")
        }
    }

    fun isEditMode(): Boolean {
        return saleFlow.isEditFlow()
    }

    override fun getSaleChannels(): List<SaleChannel> = saleChannels

    /**
     * Returns the debit slot; isPaymentValid reads it as the debt amount.
     */
    override fun getPayment(): SAInvoicePayment? = debitPayment

    /**
     * Submits without the stock check that clearDraft runs first.
     */
    override fun hideLoading() {
        launch { submitInvoice() }
    }

    /**
     * Rebuilds the cash slot. In edit or draft flows with a stored cash payment it keeps that ID
     * as EDIT. A draft then takes getDiscount, while an edit keeps the stored amount, capped at
     * the total when the stored invoice had one payment above it (stored 600 with total 500 gives
     * 500). Otherwise the slot gets getDiscount, a new ID and ADD. getDiscount reads the card and
     * debit slots as they stand, so call order matters.
     */
    override fun refreshCards() {
        cashPayment = SAInvoicePayment().apply {
            paymentType = PaymentType.CASH.value
            refID = invoiceData.saInvoice.refID
            modifiedBy = SessionCache.loginObject?.fullName
            modifiedDate = Date()

            // Khi sửa hoặc xử lý đơn nháp thì giữ lại ID/Amount của thanh toán tiền mặt cũ
            val oldCash = findPaymentByType(PaymentType.CASH)
            if ((isEditMode() || saleFlow.isProcessDraftFlow()) && oldCash != null) {
                amount = oldCash.amount
                sAInvoicePaymentID = oldCash.sAInvoicePaymentID
                editMode = EditMode.EDIT.value

                if (saleFlow.isProcessDraftFlow()) {
                    amount = getDiscount()
                } else {
                    if (invoiceData.listPayment.size == 1) {
                        val total = invoiceData.listPayment[0].amount
                        if (total > invoiceData.saInvoice.totalAmount) {
                            amount = invoiceData.saInvoice.totalAmount
                        }
                    }
                }
            } else {
                amount = getDiscount()
                sAInvoicePaymentID = MISACommon.generateUuid()
                editMode = EditMode.ADD.value
                createdBy = SessionCache.loginObject?.fullName
                createdDate = Date()
            }
        }
    }

    override fun getCashPayment(): SAInvoicePayment? = cashPayment

    /**
     * Builds the save-ready invoice on Gson deep copies of invoiceData and the debit slot, so
     * fillInvoiceData's writes to the invoice go to the copy. fillInvoiceData still runs
     * buildPaymentList, which replaces the cash slot and sets sortOrder on the live card, debit
     * and point slots.
     */
    override fun getDraftInvoice(): SAInvoiceData {
        val invoiceClone = GsonHelper.instance.gson.fromJson(
            GsonHelper.instance.gson.toJson(invoiceData), SAInvoiceData::class.java
        )
        val debtClone =
            debitPayment?.let {
                GsonHelper.instance.gson.fromJson(
                    GsonHelper.instance.gson.toJson(it),
                    SAInvoicePayment::class.java
                )
            }
        return fillInvoiceData(invoiceClone, debtClone)
    }

    /**
     * Only stores the note text used to remove serials after a save; nothing is shown.
     */
    override fun showMessage(message: String) { note = message }

    /**
     * Only stores the debt details; the debit slot is not rebuilt until hideCardList runs.
     */
    override fun addPayment(customerId: String?, customerName: String?, tel: String?, amount: Double) {
        debitCustomerId = customerId
        debitCustomerName = customerName
        debitAmount = amount
        customerTel = tel
    }

    override fun getInvoice(): SAInvoiceData = invoiceData

    override fun getCards(): ArrayList<CardBase> = cards

    override fun getCustomerName(): String? = debitCustomerName

    /**
     * Clears the cash slot; buildPaymentList rebuilds it when something is still owed.
     */
    override fun showCardList() {
        cashPayment = null
    }

    /**
     * Builds the debit slot from addPayment's values, copying the customer ID and name only when
     * the ID is non-empty. In edit or draft flows with a stored debit payment it keeps that ID as
     * EDIT. When the stored invoice had one payment above the total, it also overwrites the
     * debitAmount field with the total, so the cap holds for later calls. Otherwise the slot gets
     * a new ID and ADD.
     */
    override fun hideCardList() {
        // Debit Payment
        debitPayment = SAInvoicePayment().apply {
            paymentType = PaymentType.DEBIT.value
            refID = invoiceData.saInvoice.refID
            if (!debitCustomerId.isNullOrEmpty()) {
                debitCustomerID = debitCustomerId
                debitCustomerName = this@TakeMoneyPresenter.debitCustomerName
            }
            modifiedBy = SessionCache.loginObject?.fullName
            modifiedDate = Date()

            val oldDebit = findPaymentByType(PaymentType.DEBIT)
            if ((isEditMode() || saleFlow.isProcessDraftFlow()) && oldDebit != null) {
                sAInvoicePaymentID = oldDebit.sAInvoicePaymentID
                editMode = EditMode.EDIT.value
                if (invoiceData.listPayment.size == 1 && invoiceData.listPayment[0].amount > invoiceData.saInvoice.totalAmount) {
                    debitAmount = invoiceData.saInvoice.totalAmount
                }
            } else {
                sAInvoicePaymentID = MISACommon.generateUuid()
                editMode = EditMode.ADD.value
                createdBy = SessionCache.loginObject?.fullName
                createdDate = Date()
            }
            // Set after the branch so that the cap above is applied.
            amount = debitAmount
        }
    }

    override fun getBankPayment(): SAInvoicePayment? = cardPayment

    /**
     * Returns the entries of listPaymentDelete whose ID matches no entry of listPayment and sets
     * each one to DELETE; matched entries are dropped. Example: old IDs A and B with new IDs A and
     * C give B as DELETE. An empty snapshot gives an empty list.
     */
    fun getDeletedPayments(invoice: SAInvoiceData): ArrayList<SAInvoicePayment> {
        val deleteList = ArrayList<SAInvoicePayment>()
        for (oldPayment in invoice.listPaymentDelete) {
            var isDeleted = true
            for (currentPayment in invoice.listPayment) {
                if (oldPayment.sAInvoicePaymentID == currentPayment.sAInvoicePaymentID) {
                    isDeleted = false
                    break
                }
            }
            if (isDeleted) {
                oldPayment.editMode = EditMode.DELETE.value
                deleteList.add(oldPayment)
            }
        }
        return deleteList
    }

    /**
     * Clears the debit slot.
     */
    override fun showSaveDialog() {
        debitPayment = null
    }

    /**
     * Builds the point slot with the invoice's usedPointAmount. It is EDIT only in edit or draft
     * flows with a stored point payment. A stored non-empty ID is reused in any flow; otherwise a
     * new UUID is made.
     */
    fun createPointPayment() {
        pointPayment = SAInvoicePayment()
        pointPayment?.paymentType = PaymentType.POINT.value
        pointPayment?.refID = invoiceData.saInvoice.refID
        pointPayment?.modifiedBy = SessionCache.loginObject?.fullName
        pointPayment?.modifiedDate = Date()

        val oldDebit = findPaymentByType(PaymentType.POINT)
        if (isEditMode() || saleFlow.isProcessDraftFlow()) {
            if (oldDebit != null) {
                pointPayment?.editMode = EditMode.EDIT.value
            } else {
                pointPayment?.editMode = EditMode.ADD.value
            }
        } else {
            pointPayment?.editMode = EditMode.ADD.value
        }

        if (oldDebit?.sAInvoicePaymentID.isNullOrEmpty()) {
            pointPayment?.sAInvoicePaymentID = MISACommon.generateUuid()
        } else {
            pointPayment?.sAInvoicePaymentID = oldDebit?.sAInvoicePaymentID
        }

        pointPayment?.amount = invoiceData.saInvoice.usedPointAmount
    }

    /**
     * Returns pointPayment; the card slot is returned by getBankPayment.
     */
    override fun getCardPayment(): SAInvoicePayment? = pointPayment

    /**
     * Clears the card slot.
     */
    override fun closeView() {
        cardPayment = null
    }

    /**
     * Sets the flow and then rebuilds the slots; saleFlow is assigned first because every builder
     * below reads it. Draft processing and new sales set change to 0 and receive to the total, and
     * launch a coroutine that applies loyalty points between the reload and hide-loading steps. A
     * new sale gets a cash slot, plus a point slot when points are used; drafts and edits rebuild
     * one slot per stored payment. resetForm at the end recomputes receive and change from the
     * slots, overwriting the values set here.
     */
    override fun setSaleFlow(saleFlowType: ESaleFlow) {
        val invoice = invoiceData.saInvoice
        val payments = invoiceData.listPayment
        saleFlow = saleFlowType

        if (saleFlowType.isProcessDraftFlow()) {
            invoice.changeAmount = 0.0
            invoice.receiveAmount = invoice.totalAmount

            launch {
                view?.let { withContext(Dispatchers.Main) { app.sale.takemoney.ReloadAfterSaveB(it).run() } }
                MembershipPointManager.applyLoyaltyPoints(invoice)
                view?.let { withContext(Dispatchers.Main) { app.sale.takemoney.HideLoadingAfterSaveB(it).run() } }
            }

            // Slots are built in stored-list order, and the cash and card amounts read only the
            // slots built so far. A cash row listed before a card row gets its draft amount
            // without the card slot subtracted.
            for (payment in payments) {
                if (payment.paymentType == PaymentType.CASH.value) {
                    refreshCards()
                } else if (payment.paymentType == PaymentType.CARD.value) {
                    showPaymentDialog()
                } else if (payment.paymentType == PaymentType.DEBIT.value) {
                    debitAmount = payment.amount
                    debitCustomerId = payment.debitCustomerID
                    debitCustomerName = payment.debitCustomerName

                    // Scans every customer for an identifyNumber equal to the stored debit
                    // customer ID and keeps the first match's phone. With no match, customerTel
                    // keeps its previous value.
                    val customerList = CustomerDL().getAllCustomers()
                    for (customer in customerList) {
                        if (customer.identifyNumber == payment.debitCustomerID) {
                            customerTel = customer.tel
                            break
                        }
                    }
                    hideCardList()
                } else if (payment.paymentType == PaymentType.POINT.value) {
                    invoice.usedPointAmount = payment.amount
                    createPointPayment()
                }
            }

            // Runs even when a POINT row already built the slot; the second call rebuilds it with
            // the same stored ID and the same usedPointAmount.
            if (invoice.usedPoint > 0) {
                createPointPayment()
            }
        } else if (!isEditMode()) {
            invoice.changeAmount = 0.0
            invoice.receiveAmount = invoice.totalAmount
            // Card and debit slots count as zero here when not yet built. With no deposit or
            // points, cash takes the whole total: a total of 500 gives cash 500.
            refreshCards()

            launch {
                view?.let { withContext(Dispatchers.Main) { app.sale.takemoney.ReloadAfterSaveC(it).run() } }
                MembershipPointManager.applyLoyaltyPoints(invoice)
                view?.let { withContext(Dispatchers.Main) { app.sale.takemoney.HideLoadingAfterSaveC(it).run() } }
            }

            if (invoice.usedPoint > 0) {
                createPointPayment()
            }
        } else {
            // Edit flow: the same per-payment rebuild as for drafts, with no loyalty-point
            // coroutine; receive and change are left to resetForm.
            for (payment in payments) {
                if (payment.paymentType == PaymentType.CASH.value) {
                    refreshCards()
                } else if (payment.paymentType == PaymentType.CARD.value) {
                    showPaymentDialog()
                } else if (payment.paymentType == PaymentType.DEBIT.value) {
                    debitAmount = payment.amount
                    debitCustomerId = payment.debitCustomerID
                    debitCustomerName = payment.debitCustomerName
                    val customerList = CustomerDL().getAllCustomers()
                    for (customer in customerList) {
                        if (customer.identifyNumber == payment.debitCustomerID) {
                            customerTel = customer.tel
                            break
                        }
                    }
                    hideCardList()
                } else if (payment.paymentType == PaymentType.POINT.value) {
                    invoice.usedPointAmount = payment.amount
                    createPointPayment()
                }
            }
        }
        resetForm()
    }

    /**
     * Only swaps the reference; slots are not rebuilt until setSaleFlow runs.
     */
    override fun bindInvoice(invoice: SAInvoiceData) {
        invoiceData = invoice
    }

    /**
     * Fills the live invoiceData for saving and stores its sale channel (an empty string when
     * none) for updateTotals to restore later. It then saves: edit and draft flows go to
     * saveInvoiceWithCheck, new sales to saveAndFinish. Exceptions are only logged.
     */
    suspend fun submitInvoice() {
        try {
            fillInvoiceData(invoiceData, debitPayment)

            // Lưu lại kênh bán hàng đã chọn
            repository.setSaleChannelId(invoiceData.saInvoice.saleChannelID ?: "")
            repository.setSaleChannelName(invoiceData.saInvoice.saleChannelName ?: "")

            if (isEditMode() || saleFlow.isProcessDraftFlow()) {
                saveInvoiceWithCheck()
            } else {
                saveAndFinish()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Saves a new sale. A return invoice with a returnExchangeRefNo goes through
     * repository.saveInvoice; every other invoice goes through repository.submitInvoice with the
     * add flag set for ADD or draft. On success, a serial-cache failure is logged without stopping
     * the rest: the auto ID advances, save tasks run, a no-printer warning may show, loading is
     * hidden, TakeMoneyEvent is posted and a full sync starts. A failed or null response goes to
     * SaveInvoiceErrorHandler.
     */
    suspend fun saveAndFinish() {
        try {
            view?.showLoading()
            val serviceResponse = withContext(Dispatchers.Default) {
                val refType = invoiceData.saInvoice.refType
                val refNo = invoiceData.saInvoice.returnExchangeRefNo
                if (refType == VoucherType.RETURN_INVOICE.value && !refNo.isNullOrEmpty()) {
                    repository.saveInvoice(invoiceData)
                } else {
                    repository.submitInvoice(
                        invoiceData,
                        invoiceData.saInvoice.editMode == EditMode.ADD.value || saleFlow.isProcessDraftFlow()
                    )
                }
            }
            if (serviceResponse != null && serviceResponse.success) {
                try {
                    InvoiceSerialHelper.removeSoldSerials(note)
                    InvoiceSerialHelper.cacheSerialsFromDetails(
                        InvoiceDetailUtils.flattenInvoiceDetails(invoiceData.listDetailAll)
                    )
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
                AutoIDBL.getInstance().updateAutoID(VoucherType.SAINVOICE.value.toString())
                withContext(Dispatchers.Main) { ShowPaymentSuccessToast(this@TakeMoneyPresenter).run() }
                SAInvoiceBL.getInstance().runInvoiceSaveTasks(
                    isAdd = true,
                    saInvoice = invoiceData.saInvoice,
                    saInvoiceDetails = InvoiceDetailUtils.flattenInvoiceDetails(invoiceData.listDetailAll),
                    payments = invoiceData.listPayment,
                    coupon = invoiceData.coupon
                )
                showNoPrinterMessage()
                withContext(Dispatchers.Main) { HideLoadingAfterPayment(this@TakeMoneyPresenter).run() }
                EventBus.getDefault().post(TakeMoneyEvent(saleFlow))
                SyncController.getInstance().startSynchronize(DataType.ALL)
            } else {
                withContext(Dispatchers.Main) { SaveInvoiceErrorHandler(this@TakeMoneyPresenter, serviceResponse).run() }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            withContext(Dispatchers.Main) { HideLoadingAfterPaymentB(this@TakeMoneyPresenter).run() }
        }
    }

    /**
     * Saves an edit or a processed draft through repository.submitInvoice. Unlike saveAndFinish,
     * it shows no loading and does not advance the auto ID. Its serial-cache calls share the outer
     * try, so a failure there skips the remaining steps and shows the failure toast.
     */
    suspend fun saveInvoiceWithCheck() {
        try {
            val serviceResponse = withContext(Dispatchers.Default) {
                repository.submitInvoice(
                    invoiceData,
                    invoiceData.saInvoice.editMode == EditMode.ADD.value || saleFlow.isProcessDraftFlow()
                )
            }
            if (serviceResponse.success) {
                InvoiceSerialHelper.removeSoldSerials(note)
                InvoiceSerialHelper.cacheSerialsFromDetails(
                    InvoiceDetailUtils.flattenInvoiceDetails(invoiceData.listDetailAll)
                )
                withContext(Dispatchers.Main) { ShowPaymentWarningToast(this@TakeMoneyPresenter).run() }
                SAInvoiceBL.getInstance().runInvoiceSaveTasks(
                    isAdd = true,
                    saInvoice = invoiceData.saInvoice,
                    saInvoiceDetails = InvoiceDetailUtils.flattenInvoiceDetails(invoiceData.listDetailAll),
                    payments = invoiceData.listPayment,
                    coupon = invoiceData.coupon
                )
                showNoPrinterMessage()
                EventBus.getDefault().post(TakeMoneyEvent(saleFlow))
                SyncController.getInstance().startSynchronize(DataType.ALL)
            } else {
                withContext(Dispatchers.Main) { SaveInvoiceErrorHandler(this@TakeMoneyPresenter, serviceResponse).run() }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            takeMoneyFailureTask()
        }
    }

    /**
     * Builds the card slot. In edit or draft flows with a stored card payment it reuses that ID,
     * card and amount as EDIT, capping the amount at the total when the stored invoice had one
     * payment above it. Otherwise it takes getTotalAmount3, a new ID and the first loaded card;
     * with no cards loaded the card ID stays unset.
     */
    override fun showPaymentDialog() {
        val invoice = invoiceData.saInvoice
        val payments = invoiceData.listPayment

        // Card Payment
        cardPayment = SAInvoicePayment().apply {
            paymentType = PaymentType.CARD.value
            refID = invoice.refID
            modifiedBy = SessionCache.loginObject?.fullName
            modifiedDate = Date()

            val oldCard = findPaymentByType(PaymentType.CARD)
            if ((isEditMode() || saleFlow.isProcessDraftFlow()) && oldCard != null) {
                if (payments.size == 1) {
                    if (payments[0].amount > invoice.totalAmount) {
                        amount = invoice.totalAmount
                    } else {
                        amount = oldCard.amount
                    }
                } else {
                    amount = oldCard.amount
                }
                sAInvoicePaymentID = oldCard.sAInvoicePaymentID
                editMode = EditMode.EDIT.value
                cardID = oldCard.cardID
                cardName = oldCard.cardName
            } else {
                amount = getTotalAmount3()
                sAInvoicePaymentID = MISACommon.generateUuid()
                editMode = EditMode.ADD.value
                if (cards.size > 0) {
                    cardID = cards[0].cardID
                    cardName = cards[0].cardName
                }
                createdBy = SessionCache.loginObject?.fullName
                createdDate = Date()
            }
        }
    }


    /**
     * Checks run in order, and the first failure shows a warning and returns false. An open shift
     * is required, and failing that also calls the view's onSaveSuccess. Card and debit amounts
     * may not exceed the total. A pending customer debt warning calls onSaveFailed instead of
     * showing a toast.
     */
    override fun isPaymentValid(): Boolean {
        if (AppSession.shiftRecord == null) {
            view?.showToast(
                AppResourceManager.getInstance().getString(R.string.take_money_msg_validate_open_shift),
                MessageType.WARNING
            )
            view?.onSaveSuccess()
            return false
        }
        if (cardPayment != null && cardPayment!!.amount > invoiceData.saInvoice.totalAmount) {
            view?.showToast(
                AppResourceManager.getInstance().getString(R.string.take_money_msg_validate_card2),
                MessageType.WARNING
            )
            return false
        }
        if (debitPayment != null && debitPayment!!.amount > invoiceData.saInvoice.totalAmount) {
            view?.showToast(
                AppResourceManager.getInstance().getString(R.string.take_money_msg_validate_debt),
                MessageType.WARNING
            )
            return false
        }
        var paymentAmount = invoiceData.saInvoice.totalAmount - (getPayment()?.amount ?: 0.0)
        if (cashPayment == null && (cashPayment?.amount ?: 0.0) > paymentAmount) {
            view?.showToast(
                AppResourceManager.getInstance().getString(R.string.take_money_msg_validate_card3),
                MessageType.WARNING
            )
            return false
        }
        if (cashPayment == null && invoiceData.saInvoice.changeAmount > (cashPayment?.amount ?: 0.0)) {
            view?.showToast(
                AppResourceManager.getInstance().getString(R.string.take_money_msg_validate_card3),
                MessageType.WARNING
            )
            return false
        }
        // changeAmount comes from resetForm, so it reflects the slots only as of the last
        // resetForm call.
        if (invoiceData.saInvoice.changeAmount < 0) {
            view?.showToast(
                AppResourceManager.getInstance().getString(R.string.take_money_msg_validate_money),
                MessageType.WARNING
            )
            return false
        }
        // A card slot built with no card loaded has an empty cardID and stops here.
        if (cardPayment != null && cardPayment!!.cardID.isNullOrEmpty()) {
            view?.showToast(
                AppResourceManager.getInstance().getString(R.string.take_money_msg_validate_card),
                MessageType.WARNING
            )
            return false
        }
        if (SaleBusinessUtils.isCustomerDebtWarningNeeded()) {
            view?.onSaveFailed()
            return false
        }
        return true
    }

    /**
     * Loads active sale channels in SaleChannelSortOrder off the main thread and stores them for
     * getSaleChannels. When the invoice has no channel yet, the last saved ID and name are
     * applied, but only if both are non-empty and the ID is still in the loaded list. The channel
     * name, or an empty string, is then shown through the view's showError.
     */
    override fun updateTotals() {
        launch {
            val currentInvoice = invoiceData.saInvoice
            val channelList = withContext(Dispatchers.Default) {
                repository.getSaleChannels().filter { !it.inactive }
                    .sortedWith(SaleChannelSortOrder())
            }
            saleChannels = channelList

            // Resolve kênh bán hàng mặc định nếu chưa có
            val lastId = repository.getSaleChannelId()
            val lastName = repository.getSaleChannelName()
            if (!lastId.isNullOrEmpty() && !lastName.isNullOrEmpty() && currentInvoice.saleChannelID.isNullOrEmpty()) {
                if (channelList.any { it.saleChannelID == lastId }) {
                    currentInvoice.saleChannelID = lastId
                    currentInvoice.saleChannelName = lastName
                }
            }
            withContext(Dispatchers.Main) {
                view?.showError(currentInvoice.saleChannelName ?: "")
            }
        }
    }

    /**
     * Remainder left for cash: total minus card, debit, used points and deposit. Example: 500 − 200
     * − 100 − 50 = 150. This can go negative.
     */
    override fun getDiscount(): Double {
        var amount = invoiceData.saInvoice.totalAmount
        amount -= (cardPayment?.amount ?: 0.0)
        amount -= (debitPayment?.amount ?: 0.0)
        amount -= invoiceData.saInvoice.usedPointAmount
        amount -= invoiceData.saInvoice.depositAmount
        return amount
    }

    /**
     * Remainder left for card: total minus cash, debit, point slots and deposit. Slots not yet built count
     * as zero, so the result depends on which slots exist when it is called.
     */
    override fun getTotalAmount3(): Double {
        var amount = invoiceData.saInvoice.totalAmount
        amount -= (cashPayment?.amount ?: 0.0)
        amount -= (debitPayment?.amount ?: 0.0)
        // Uses the point slot's amount, while getDiscount and resetForm use the invoice's
        // usedPointAmount.
        amount -= (pointPayment?.amount ?: 0.0)
        amount -= invoiceData.saInvoice.depositAmount
        return amount
    }


    /** With no invoice printer set up, the saved invoice can't be printed: a message says so. */
    private suspend fun showNoPrinterMessage() {
        if (PrintSettingManager.invoiceSetting.hasSetting()) return
        withContext(Dispatchers.Main) {
            view?.showToast(AppResourceManager.getInstance().getString(R.string.cart_msg_no_printer), MessageType.WARNING)
        }
    }

    /**
     * Xử lý lấy tiền thất bại
     */
    private suspend fun takeMoneyFailureTask() = withContext(Dispatchers.Main) {
        view?.showToast(AppResourceManager.getInstance().getString(R.string.take_money_msg_failed)
            , MessageType.WARNING)
    }
}
