/*
 * Keeps the working state of a sale-invoice dialog (the invoice data, the sale flow, the promotion
 * and price-policy helpers) and turns user edits into invoice changes that it reports to the view.
 * Most detail edits run in two steps. A check method first tries the change on a copy through
 * InvoiceConflictHandler.checkChange and, on a promotion conflict, hands the view a warning built
 * by buildWarningMessage. Otherwise it calls a matching apply method with isConfirmed false, which
 * runs the same change through applyChange and refreshes the list. startSaleFlow or
 * startDeliveryFlow sets invoiceData (startSaleFlow also sets the flow) that later calls read.
 * Long work runs in coroutines that switch to Dispatchers.Main for loading indicators, and
 * failures are logged, not thrown.
 */
package h.a.a.a.invoice

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.LotDL
import app.database.dl.SAInvoiceDao
import app.database.dl.SerialDL
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.business.ConflictResult
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.ISaveDataSuccess
import vn.com.cyretro.mshopsalephone.business.InventoryItemBL
import vn.com.cyretro.mshopsalephone.business.InvoiceConflictHandler
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.DeliveryDepositInfoOld
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.PricePolicyMode
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceComparators
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import java.util.Date

/**
 * Subclasses fix the concrete view and repository types. The class is both the presenter and the
 * SaleInvoiceView interface that the dialog calls into.
 */
abstract class BasePresenter<T : SaleInvoiceDialogView, M : InvoiceRepository>(view: T, var model: M) :
    BaseCoroutinePresenter<T>(view), SaleInvoiceView {

    /**
     * The invoice under edit. startSaleFlow, startDeliveryFlow and bindInvoiceData replace it as a
     * whole, and the detail edit methods change it in place. Other code can read it, but only this
     * class can swap it.
     */
    internal var invoiceData: SAInvoiceData = SAInvoiceData()
        private set

    /**
     * Deposit baseline taken by refreshCustomerView. saveReceiptData compares its depositAmountOld
     * with the invoice's current deposit to decide whether the deposit must be edited before the
     * receipt is saved.
     */
    internal var deliveryDepositInfo: DeliveryDepositInfoOld = DeliveryDepositInfoOld()
        private set

    protected var currentCustomer: Customer? = null
        private set
    /**
     * Set by startSaleFlow and read by most rules. Edit flows build serialList and turn on the
     * delivery-only checks. Return flows limit detail promotions and add a suffix to new reference
     * numbers. Stays SALE until a sale flow starts.
     */
    private var saleFlow: ESaleFlow = ESaleFlow.SALE
    /**
     * Source of automatic promotions and of the set of applied promotion IDs. setAutoPromotion
     * replaces it, and recalculatePromotion reloads it for the current invoice.
     */
    internal var autoPromotionBL: AutoPromotionBL = AutoPromotionBL()
        private set

    /**
     * Written by setDeliveryChecked and returned by hasCustomer. No other method in this class
     * reads it.
     */
    private var refreshing: Boolean = false
    /**
     * Reset to null when a customer change goes through without a conflict.
     */
    protected var customerPointInfo: CustomerPointInfo? = null
    /**
     * Serials of all serial-tracked details joined by commas. buildSerialList fills it in edit
     * flows, and getInvoiceNumber returns it.
     */
    protected var serialList: String = ""
        private set
    /**
     * Points used on the invoice. applyUsedPoint copies them, an accepted customer change resets
     * them to 0, and getItemCount returns them.
     */
    protected var usedPoint: Int = 0
    /**
     * Holds the default price policy and the list of available policies. setPricePolicyBL swaps in
     * another helper.
     */
    private var pricePolicyBL: PricePolicyBL = PricePolicyBL()

    /**
     * Kept only for callers, through isReadOnly and setReadOnly.
     */
    private var readOnly: Boolean = false

    /** True once the invoice was changed on the screen, so that leaving it asks to save. */
    private var saveEnabled: Boolean = false

    /**
     * Moves a detail, usually the copy handed over by the conflict handler, to another unit and
     * rebuilds its state in a fixed order. First the unit, then any existing serials, then the
     * automatic detail promotions. The promotions are skipped when the detail uses a custom
     * promotion, or in a return flow without the promotion-on-return permission. A backend invoice
     * promotion is dropped when the evaluated promotion applies on the invoice. Conditions and
     * detail totals are recalculated last, so they see the new unit and promotions.
     */
    private fun applyUnitConvert(data: SAInvoiceData, wrapper: SAInvoiceDetailWrapper, unitConvert: UnitConvert) {
        wrapper.changeUnitInfo(unitConvert)
        if (wrapper.canSelectSerial) {
            if (!TextUtils.isEmpty(wrapper.invoiceDetail?.serials)) {
                // Passes an empty list of new serials, so only the serials already stored on the
                // detail go through the helper again after the unit change.
                InvoiceSerialHelper.appendSerials(wrapper, ArrayList<SerialInfo>())
            }
        }
        val invoiceDetail = wrapper.invoiceDetail
        if (invoiceDetail != null && !invoiceDetail.isUseCustomPromotion()) {
            // Reduces to: promotions run in every non-return flow, and in a return flow only when
            // the role allows promotions on returns.
            if (!saleFlow.isReturnFlow() || saleFlow.isReturnFlow() && RolePermissions.isPromotionOnReturnAllowed()) {
                // PromotionManager.prepare is called before each PromotionManager call in this
                // class, directly ahead of the call it serves.
                PromotionManager.prepare()
                PromotionManager.applyPromotionsToDetails(
                    autoPromotionBL.promotionDetails,
                    arrayListOf(wrapper)
                )
            }
        }
        // Evaluated after the detail promotions are applied, so the result reflects the detail in
        // its new unit.
        val evaluatePromotion = checkPromotion(wrapper)
        if (data.saInvoice.isUsePromotionFromBE() && evaluatePromotion.onSAInvoice) {
            data.saInvoice.removePromotion()
        }
        // Same ending as the other edit paths: promotion conditions first, then the detail
        // recalculation.
        SAInvoiceBL.getInstance().applyPromotionConditions(data, wrapper)
        SAInvoiceBL.getInstance().recalculateDetail(wrapper)
    }

    /**
     * Shows loading, then in a coroutine applies the automatic detail promotions to all details
     * and recalculates extra weight. The inner finally hides loading on the main dispatcher even
     * when applying fails. The outer try covers only the start of the coroutine, and the inner
     * catch logs errors raised inside it.
     */
    private fun loadInvoiceAsync() {
        try {
            view?.showLoading()

            launch {
                try {
                    PromotionManager.prepare()
                    PromotionManager.applyPromotionsToDetails(
                        autoPromotionBL.promotionDetails,
                        invoiceData.listDetailAll
                    )

                    // refreshView only recalculates the extra weight of invoiceData.
                    refreshView()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                } finally {
                    view?.let { presenterView ->
                        withContext(Dispatchers.Main) {
                            presenterView.hideLoading()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Copies the invoice's used points into the presenter and sets usedPointAmount from the
     * point-type payment. If several payments are of that type, the last one in the list wins.
     * With none, usedPointAmount keeps its previous value.
     */
    private fun applyUsedPoint(data: SAInvoiceData) {
        this.usedPoint = data.saInvoice.usedPoint
        for (payment in data.listPayment) {
            if (payment.paymentType == PaymentType.POINT.value) {
                data.saInvoice.usedPointAmount = payment.amount
            }
        }
    }

    /**
     * Only for restricted users, an invoice without an employee gets the logged-in user, and an
     * employee already set is kept. With no cached login object, null ID and name are passed to
     * setEmployee.
     */
    private fun assignEmployee() {
        if (RolePermissions.isRestrictedUser()) {
            val employeeID = this.invoiceData.saInvoice.employeeID
            if (employeeID.isNullOrEmpty()) {
                val loginObject: ResponseLoginObject? = SessionCache.loginObject
                this.invoiceData.saInvoice.setEmployee(loginObject?.userId, loginObject?.fullName)
            }
        }
    }

    /**
     * Checks the serial change with InvoiceValidator.checkSerialArisen, passing the invoice refNo
     * (or an empty string when it is null). On Invalid, it shows the message when it is not empty
     * and returns false, which makes updateDetailUnitName stop before any serial is removed.
     */
    private fun checkDebitAmount(
        detail: SAInvoiceDetailWrapper,
        newSerialList: String
    ): Boolean {
        return when (val result = InvoiceValidator.checkSerialArisen(
            invoiceData.saInvoice.refNo ?: "",
            detail,
            newSerialList
        )) {
            is InvoiceValidator.ValidationResult.Valid -> true
            is InvoiceValidator.ValidationResult.Invalid -> {
                result.data?.takeIf { it.isNotEmpty() }?.let { message ->
                    view?.showMessage(message)
                }
                false
            }
        }
    }

    /**
     * Only in edit flows, appends the serials of each serial-tracked detail to serialList,
     * comma-separated. Details holding "A,B" and then "C" give "A,B,C". It appends to whatever
     * serialList already holds, and startSaleFlow calls it once per flow start.
     */
    private fun buildSerialList() {
        if (saleFlow.isEditFlow()) {
            for (wrapper in invoiceData.listDetailAll) {
                if (wrapper.canSelectSerial) {
                    // Adds the separator only when text already comes before it.
                    if (!TextUtils.isEmpty(serialList)) {
                        serialList = "$serialList,"
                    }
                    val stringBuilder = StringBuilder()
                    stringBuilder.append(serialList)
                    serialList = stringBuilder.append(wrapper.invoiceDetail?.serials ?: "").toString()
                }
            }
        }
    }

    /**
     * Removes one serial, tempSerials, from a detail through the confirmation flow. On the copy,
     * the serial string is split and the first equal entry removed, so "S1,S2,S3" minus "S2"
     * leaves "S1,S3", and the quantity is recomputed. If no serial is left, the detail goes to the
     * delete list and leaves listDetailAll. The completion callback removes the row, refreshes the
     * list, or shows a conflict warning carrying the detail, position and serial.
     */
    private fun removeSerial(wrapper: SAInvoiceDetailWrapper, tempSerials: String, position: Int, isRemove: Boolean) {
        try {
            selectSerialsWithCallbacks(wrapper, isRemove, { data, wrapperClone ->
                val oldSerials: MutableList<String> = ArrayList()
                val wrapperSerials = wrapperClone?.invoiceDetail?.serials?.split(",") ?: emptyList()
                oldSerials.addAll(wrapperSerials)
                if (oldSerials.isNotEmpty()) {
                    // remove drops only the first match. A tempSerials value that is not in the
                    // list leaves the serials as they are, and the quantity is still recomputed
                    // below.
                    oldSerials.remove(tempSerials)
                    if (oldSerials.isEmpty()) {
                        // The position is counted by hand so removeAt hits the matched detail. The
                        // lambda returns right after the removal, so the loop never continues over
                        // the changed list.
                        var index1 = 0
                        for (wrapper2 in data.listDetailAll) {
                            if (wrapper2.invoiceDetail?.refDetailID == wrapperClone?.invoiceDetail?.refDetailID) {
                                data.listInvoiceDetailWrapperDelete.add(wrapper2)
                                data.listDetailAll.removeAt(index1)
                                SAInvoiceBL.getInstance().applyPromotionConditions(data, wrapperClone)
                                SAInvoiceBL.getInstance().recalculateExtraWeight(data)
                                return@selectSerialsWithCallbacks
                            }
                            index1++
                        }
                        return@selectSerialsWithCallbacks
                    }

                    if (wrapperClone != null) {
                        val newQuantity = InvoiceSerialHelper.calculateQuantity(wrapperClone, oldSerials)
                        // A null quantity from the helper leaves both the serials and the quantity
                        // unchanged.
                        if (newQuantity != null) {
                            wrapperClone.invoiceDetail?.serials = oldSerials.joinToString(",")
                            wrapperClone.quantity = newQuantity

                            val bl = SAInvoiceBL.getInstance()
                            bl.applyPromotionConditions(data, wrapperClone)
                            bl.recalculateDetail(wrapperClone)
                            bl.recalculateExtraWeight(data)
                        }
                    }
                }
            }) { conflictResult ->
                if (!conflictResult.hasConflict()) {
                    // A detail found in the delete list was removed as a whole, so its row goes.
                    // Otherwise only its serials and quantity changed.
                    val isExisted = invoiceData.listInvoiceDetailWrapperDelete.any {
                        it.invoiceDetail?.refDetailID == wrapper.invoiceDetail?.refDetailID
                    }
                    if (isExisted) {
                        view?.onDetailRemoved(position)
                    } else {
                        view?.refreshDetailList()
                    }
                    return@selectSerialsWithCallbacks
                }

                view?.showRemoveSerialConflict(
                    InvoiceConflictHandler.buildWarningMessage(
                        conflictResult,
                        InvoiceConflictHandler.ChangeAction.REMOVE_SERIAL
                    ),
                    wrapper, position, tempSerials
                )
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Entry point of a sale flow. The data and the flow are stored first because buildSerialList
     * and the coupon rule read them. Then the used points are copied, and the details are sorted
     * with the shared comparator before the view shows them. Extra weight is recalculated, and the
     * employee is assigned last.
     */
    override fun startSaleFlow(data: SAInvoiceData, flow: ESaleFlow) {
        invoiceData = data
        saleFlow = flow

        val coupon = data.coupon
        if (coupon != null) {
            // A coupon can be edited or deleted only in an order flow that is neither an edit flow
            // nor a return flow.
            coupon.canEditAndDelete =
                !flow.isEditFlow() && !flow.isReturnFlow() && flow.isOrderFlow()
        }

        buildSerialList()

        applyUsedPoint(invoiceData)

        invoiceData.listDetailAll.sortWith(InvoiceComparators.invoiceDetailComparator)
        view?.showDetailList(invoiceData.listDetailAll)

        refreshView()
        assignEmployee()
    }

    /**
     * First step of a price change: the new unit price is tried on a copy with promotions and
     * weight recalculated. A conflict passes a warning plus the wrapper, price and position to the
     * view. Without one, updateDetailAmount applies the change at once with isConfirmed false.
     */
    override fun updateDetailPrice(wrapper: SAInvoiceDetailWrapper, unitPrice: Double, position: Int) {
        try {
            val conflictResult = InvoiceConflictHandler.checkChange(invoiceData, wrapper) { data, wrapperClone ->
                wrapperClone?.invoiceDetail?.unitPrice = unitPrice

                val bl = SAInvoiceBL.getInstance()
                bl.applyPromotionConditions(data, wrapperClone)
                bl.recalculateDetail(wrapperClone)
                bl.recalculateExtraWeight(data)
            }

            if (conflictResult.hasConflict()) {
                view?.showChangePriceConflict(
                    InvoiceConflictHandler.buildWarningMessage(
                        conflictResult,
                        InvoiceConflictHandler.ChangeAction.CHANGE_PRICE
                    ), wrapper, unitPrice, position
                )
            } else {
                updateDetailAmount(wrapper, unitPrice, position, false)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Second step of a price change. applyChange repeats the exact mutation of updateDetailPrice
     * on the invoice, with isConfirmed passed to the handler, and the list is refreshed
     * afterwards.
     */
    override fun updateDetailAmount(wrapper: SAInvoiceDetailWrapper, unitPrice: Double, position: Int, isConfirmed: Boolean) {
        try {
            InvoiceConflictHandler.applyChange(invoiceData, wrapper, isConfirmed) { data, clonedWrapper ->
                clonedWrapper?.invoiceDetail?.unitPrice = unitPrice

                val bl = SAInvoiceBL.getInstance()
                bl.applyPromotionConditions(data, clonedWrapper)
                bl.recalculateDetail(clonedWrapper)
                bl.recalculateExtraWeight(data)
            }

            view?.refreshDetailList()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun getPricePolicy(): PricePolicy = pricePolicyBL.defaultPricePolicy

    /**
     * Replacing the helper also shows its default policy on the view.
     */
    override fun setPricePolicyBL(policyBL: PricePolicyBL) {
        pricePolicyBL = policyBL
        view?.showPolicyDetail(pricePolicyBL.defaultPricePolicy)
    }

    override fun getPricePolicyBL(): PricePolicyBL {
        return pricePolicyBL
    }

    /**
     * Makes the policy the default and stores it on the invoice before repricing all details for
     * the current flow. recalculateInvoice then re-runs promotions on the new prices. Nothing is
     * validated here; applyPolicy runs the checks first.
     */
    override fun applyPricePolicy(pricePolicy: PricePolicy, data: SAInvoiceData) {
        try {
            pricePolicyBL.defaultPricePolicy = pricePolicy
            data.saInvoice.pricePolicyID = pricePolicy.pricePolicyID
            data.pricePolicy = pricePolicy

            pricePolicyBL.applyPricePolicy(data.listDetailAll, saleFlow)
            recalculateInvoice(data)

            view?.showPolicyDetail(pricePolicy)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Applies a policy only when it differs from the current default, fits the invoice customer's
     * category, and causes no promotion conflict when tried. Each failing check has already asked
     * the view to show its own prompt. Choosing the current default again does nothing.
     */
    override fun applyPolicy(policy: PricePolicy) {
        try {
            val defaultPricePolicy = pricePolicyBL.defaultPricePolicy
            if (defaultPricePolicy.pricePolicyID != policy.pricePolicyID) {
                if (validateCustomerApplyPricePolicy(policy, invoiceData)) {
                    if (validatePricePolicy(policy, invoiceData)) {
                        applyPricePolicy(policy, invoiceData)
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Re-applies each detail's own promotion and the invoice promotion found for the invoice, then
     * checks the result for conflicts. A conflict sends the view to showPolicyDetailFor. Otherwise
     * extra weight is recalculated and the list refreshed.
     */
    open fun recalculateInvoice(data: SAInvoiceData) {
        try {
            val details = data.listDetailAll
            val saInvoice = data.saInvoice
            details.forEach { detail ->
                PromotionManager.prepare()
                PromotionManager.applyPromotionToDetail(detail.promotionDetail, detail)
            }
            val promotion = autoPromotionBL.findInvoicePromotion(saInvoice)
            if (promotion != null) {
                PromotionManager.prepare()
                PromotionManager.setPromotionToInvoiceData(promotion, data)
            }

            // The change lambda is empty, so the check looks only at the state left by the
            // promotion steps above.
            val result = InvoiceConflictHandler.checkChange(data, null) { _, _ ->
            }
            if (result.hasConflict()) {
                view?.showPolicyDetailFor(data)
            } else {
                SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)
                view?.refreshDetailList()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Tries the policy on a copy through checkChange, so the invoice itself is not repriced. An
     * invoice-level conflict is reported before an item-level one. True is returned only when
     * neither exists, and each false comes after the view was asked to show that conflict.
     */
    override fun validatePricePolicy(pricePolicy: PricePolicy, data: SAInvoiceData): Boolean {
        val conflictResult = InvoiceConflictHandler.checkChange(data, null) { data1, _ ->
            data1.saInvoice.pricePolicyID = pricePolicy.pricePolicyID
            data1.pricePolicy = pricePolicy
            pricePolicyBL.applyPricePolicy(data1.listDetailAll, saleFlow, pricePolicy)
        }

        var isValid = false
        when {
            conflictResult.onInvoice != null -> {
                view?.showPricePolicyInvoiceConflict(pricePolicy, data)
            }

            conflictResult.onItem != null -> {
                view?.showPolicyConflict(
                    conflictResult.onItem,
                    pricePolicy,
                    data
                )
            }

            else -> isValid = true
        }

        return isValid
    }

    /**
     * NORMAL only reloads promotions. Every other flow validates first and shows
     * progress only when valid.
     */
    override fun startDeliveryFlow(
        data: SAInvoiceData,
        deliveryFlow: EDeliveryFlow
    ) {
        try {
            invoiceData = data

            // Extra weight is recalculated on the new data before either branch, so promotion
            // loading and validation both start from current weights.
            refreshView()

            when (deliveryFlow) {
                EDeliveryFlow.NORMAL -> {
                    loadInvoiceAsync()
                    view?.showLoading2()
                    view?.showSaveLoading()
                }
                else -> {
                    // True reaches showProgress only after every delivery check passes.
                    // showProgress then runs the debit check and validateInvoice.
                    validateSaveDeliveryInvoice { isValid ->
                        if (isValid) {
                            showProgress()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Runs the delivery checks in order: InvoiceValidator.validateAll (given currentErrors), then
     * checkInvoiceValid, then the customer debt warning. Each handled Invalid status triggers one
     * view reaction and then callback(false). Statuses not listed fall through to the later
     * checks. callback(true) is reached only when all of them pass. Each path calls the callback
     * once, and the confirmation branch calls it later from the dialog.
     */
    override fun validateSaveDeliveryInvoice(currentErrors: List<InvoiceValidator.ValidationError>, callback: (Boolean) -> Unit) {
        val result = InvoiceValidator.validateAll(invoiceData, currentErrors)

        if (result is InvoiceValidator.ValidationResult.Invalid) {
            when (result.status) {
                // Without an open shift the dialog is closed, not only warned.
                InvoiceValidator.ValidationError.NOT_OPEN_SHIFT -> {
                    view?.showToast(
                        AppResourceManager.getInstance().getString(R.string.take_bill_msg_open_shift_delivery),
                        MessageType.DEFAULT
                    )
                    view?.dismissDialog()
                    callback(false)
                    return
                }

                InvoiceValidator.ValidationError.LOT_NOT_VALID -> {
                    result.data?.takeIf { it.isNotEmpty() }?.let { message ->
                        view?.showValidateMessage(message)
                    }
                    callback(false)
                    return
                }

                InvoiceValidator.ValidationError.SERIAL_NOT_VALID -> {
                    result.data?.takeIf { it.isNotEmpty() }?.let { message ->
                        view?.showValidateMessage(message)
                    }
                    callback(false)
                    return
                }

                InvoiceValidator.ValidationError.ITEM_EXTRA_IS_EMPTY -> {
                    view?.showToast(
                        AppResourceManager.getInstance().getString(R.string.sale_msg_validate_take_money),
                        MessageType.DEFAULT
                    )
                    callback(false)
                    return
                }

                // These four cases all mean missing receiver data, so the view opens the
                // receiver-information step.
                InvoiceValidator.ValidationError.NOT_ENOUGH_RECIPIENT_NAME,
                InvoiceValidator.ValidationError.NOT_ENOUGH_RECIPIENT_TEL,
                InvoiceValidator.ValidationError.NOT_ENOUGH_TO_STREET,
                InvoiceValidator.ValidationError.PROVINCE_LEVEL_4 -> {
                    view?.showDeliveryScreen(EDeliveryFlow.COMPLETE_RECEIVER_INFORMATION)
                    callback(false)
                    return
                }

                InvoiceValidator.ValidationError.NOT_ENOUGH_DELIVERY_SERVICE -> {
                    view?.showMessageDialog(
                        ResourceUtils.getString2(R.string.take_bill_msg_valite_shipping_service_change_when_weight_change)
                    )
                    view?.showDeliveryScreen(EDeliveryFlow.COMPLETE_DELIVERY_SERVICE)
                    callback(false)
                    return
                }

                InvoiceValidator.ValidationError.NOT_ENOUGH_POST_OFFICE -> {
                    view?.showDeliveryScreen(EDeliveryFlow.COMPLETE_POST_OFFICE)
                    callback(false)
                    return
                }

                InvoiceValidator.ValidationError.NOT_ENOUGH_INFO_BRANCH -> {
                    view?.showToast(result.data ?: "")
                    callback(false)
                    return
                }

                InvoiceValidator.ValidationError.NOT_COMPLETED_SHIP_PARTNER -> {
                    view?.showDeliveryScreen(EDeliveryFlow.COMPLETE_SHIP_PARTNER)
                    callback(false)
                    return
                }

                InvoiceValidator.ValidationError.INVOICE_MINIMUM_VALUE -> {
                    view?.showToast(result.data ?: "")
                    callback(false)
                    return
                }

                InvoiceValidator.ValidationError.GHTK_ITEM_AMOUNT_INSURANCE -> {
                    // Both dialog actions store the checkbox choice in the cache. The first opens
                    // the item-amount editor and fails the validation. The second runs the whole
                    // validation again with this error added to the list passed to validateAll, so
                    // the later checks also run.
                    view?.confirmAction(
                        { isCheckBoxChecked ->
                            MISACache.getInstance().setShowItemAmountWarningAgain(isCheckBoxChecked)
                            view?.showDeliveryScreen(EDeliveryFlow.EDIT_ITEM_AMOUNT)
                            callback(false)
                        },
                        { isCheckBoxChecked ->
                            MISACache.getInstance().setShowItemAmountWarningAgain(isCheckBoxChecked)
                            validateSaveDeliveryInvoice(
                                currentErrors + InvoiceValidator.ValidationError.GHTK_ITEM_AMOUNT_INSURANCE,
                                callback
                            )
                        }
                    )
                    // Returns without calling the callback; one of the dialog actions calls it
                    // later.
                    return
                }

                InvoiceValidator.ValidationError.AHAMOVE_SERVICE_COD_AMOUNT_LIMIT -> {
                    view?.showMessageDialog(StringUtils.nullToEmpty(result.data))
                    callback(false)
                    return
                }

                else -> {}
            }
        }

        // Reached when validateAll returned Valid or a status the when above does not handle.
        if (!checkInvoiceValid()) {
            view?.hideSaveLoading()
            callback(false)
            return
        }

        // A pending customer debt warning refreshes the invoice and fails this save attempt.
        if (SaleBusinessUtils.isCustomerDebtWarningNeeded()) {
            view?.refreshInvoice()
            callback(false)
            return
        }

        callback(true)
    }

    /**
     * Clears the delivery fields in a coroutine, but only if checkCanDeleteInvoice allows it. That
     * check returns true when its lookup throws, so the fields are also cleared after a failed
     * lookup.
     */
    override fun resetDelivery() {
        launch {
            if (checkCanDeleteInvoice()) {
                clearDeliveryInfo()
            }
        }
    }

    /**
     * First step of a unit change: applyUnitConvert runs on a copy, and extra weight is
     * recalculated. A conflict passes the warning, wrapper, unit and position to the view.
     * Otherwise updateDetailUnit applies the change with isConfirmed false.
     */
    override fun updateDetailUnitConvert(wrapper: SAInvoiceDetailWrapper, unitConvert: UnitConvert, position: Int) {
        try {
            val result = InvoiceConflictHandler.checkChange(this.invoiceData, wrapper) { data, clonedWrapper ->
                if (clonedWrapper != null) {
                    applyUnitConvert(data, clonedWrapper, unitConvert)
                }
                SAInvoiceBL.getInstance().recalculateExtraWeight(data)
            }

            if (result.hasConflict()) {
                view?.showChangeUnitConflict(
                    InvoiceConflictHandler.buildWarningMessage(
                        result,
                        InvoiceConflictHandler.ChangeAction.CHANGE_UNIT
                    ), wrapper, unitConvert, position
                )
            } else {
                updateDetailUnit(wrapper, unitConvert, position, false)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Second step of a unit change: the same applyUnitConvert runs through applyChange on the
     * invoice, and the list is refreshed afterwards.
     */
    override fun updateDetailUnit(wrapper: SAInvoiceDetailWrapper, unitConvert: UnitConvert, position: Int, isConfirmed: Boolean) {
        try {
            InvoiceConflictHandler.applyChange(invoiceData, wrapper, isConfirmed) { data, clonedWrapper ->
                if (clonedWrapper != null) {
                    applyUnitConvert(data, clonedWrapper, unitConvert)
                }
                SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)
            }

            view?.refreshDetailList()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Second step of a promotion change on a detail: the detail with the same refDetailID is
     * replaced by the edited wrapper through applyChange. Only the first match is handled. If no
     * detail matches, nothing changes, but the list is still refreshed.
     */
    override fun updateDetailDiscount(wrapper: SAInvoiceDetailWrapper, position: Int, isConfirmed: Boolean) {
        try {
            for ((i, currentWrapper) in invoiceData.listDetailAll.withIndex()) {
                val oldId = currentWrapper.invoiceDetail?.refDetailID
                val current = wrapper.invoiceDetail?.refDetailID
                if (oldId == current) {
                    InvoiceConflictHandler.applyChange(
                        invoiceData,
                        currentWrapper,
                        isConfirmed
                    ) { data, _ ->
                        // Keep the replaced detail's promotion available when the new detail has none
                        if (wrapper.invoiceDetail?.promotionID == null) {
                            val promotionId = currentWrapper.invoiceDetail?.promotionID
                            if (promotionId != null) {
                                autoPromotionBL.appliedPromotionIds.add(promotionId)
                            }
                        }

                        // Index i comes from the outer loop over invoiceData, so it assumes the
                        // handler's data lists the details in the same order.
                        data.listDetailAll[i] = wrapper
                        SAInvoiceBL.getInstance().recalculateExtraWeight(data)
                    }

                    break
                }
            }
            view?.refreshDetailList()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Second step of deleting a detail. Inside the confirmed change, the detail with the copy's
     * refDetailID moves to the delete list and leaves listDetailAll, and the loop breaks right
     * after removeAt. Promotion conditions and extra weight are recalculated, and the view removes
     * the row at position.
     */
    override fun updateDetailQuantity(wrapper: SAInvoiceDetailWrapper, position: Int, isConfirmed: Boolean) {
        try {
            InvoiceConflictHandler.applyChange(invoiceData, wrapper, isConfirmed) { data, clonedWrapper ->
                for ((index, wr) in data.listDetailAll.withIndex()) {
                    if (wr.invoiceDetail?.refDetailID == clonedWrapper?.invoiceDetail?.refDetailID) {
                        invoiceData.listInvoiceDetailWrapperDelete.add(wr)
                        data.listDetailAll.removeAt(index)

                        SAInvoiceBL.getInstance().applyPromotionConditions(data, clonedWrapper)
                        SAInvoiceBL.getInstance().recalculateExtraWeight(data)
                        break
                    }
                }
            }
            view?.onDetailRemoved(position)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * First step of a promotion change. It finds the detail with the wrapper's refDetailID and
     * tries replacing it on a copy. A conflict shows the promotion-change warning. Otherwise
     * updateDetailDiscount applies the change with isConfirmed false. Without a matching detail,
     * nothing happens.
     */
    override fun removeDetail(wrapper: SAInvoiceDetailWrapper, position: Int) {
        try {
            for ((i, currentWrapper) in invoiceData.listDetailAll.withIndex()) {
                val oldId = currentWrapper.invoiceDetail?.refDetailID
                val current = wrapper.invoiceDetail?.refDetailID
                if (oldId == current) {
                    val conflictResult = InvoiceConflictHandler.checkChange(
                        invoiceData,
                        currentWrapper
                    ) { data, _ ->
                        data.listDetailAll[i] = wrapper
                        SAInvoiceBL.getInstance().recalculateExtraWeight(data)
                    }

                    if (conflictResult.hasConflict()) {
                        view?.showChangePromotionConflict(
                            InvoiceConflictHandler.buildWarningMessage(
                                conflictResult,
                                InvoiceConflictHandler.ChangeAction.CHANGE_PROMOTION
                            ), wrapper, position
                        )
                    } else {
                        updateDetailDiscount(wrapper, position, false)
                    }
                    break
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * First step of deleting a detail: removing it is tried on a copy. A conflict shows the delete
     * warning with the wrapper and position. Otherwise updateDetailQuantity performs the removal
     * with isConfirmed false.
     */
    override fun removeItemAt(wrapper: SAInvoiceDetailWrapper, position: Int) {
        try {
            val conflictResult = InvoiceConflictHandler.checkChange(invoiceData, wrapper) { data, clonedWrapper ->
                data.listDetailAll.remove(clonedWrapper)
            }
            if (conflictResult.hasConflict()) {
                view?.showDeleteItemConflict(
                    InvoiceConflictHandler.buildWarningMessage(
                        conflictResult,
                        InvoiceConflictHandler.ChangeAction.DELETE_ITEM
                    ), wrapper, position
                )
            } else {
                updateDetailQuantity(wrapper, position, false)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * First step of a quantity change: the new quantity is tried on a copy with promotions, totals
     * and weight recalculated. A conflict passes the warning and the quantity to the view.
     * Otherwise updateDetailQuantityAndPrice applies it with isConfirmed false.
     */
    override fun updateDetailQuantityValue(wrapper: SAInvoiceDetailWrapper, newQuantity: Double, position: Int) {
        try {
            val result = InvoiceConflictHandler.checkChange(invoiceData, wrapper) { data, clonedWrapper ->
                clonedWrapper?.quantity = newQuantity

                val bl = SAInvoiceBL.getInstance()
                bl.applyPromotionConditions(data, clonedWrapper)
                bl.recalculateDetail(clonedWrapper)
                bl.recalculateExtraWeight(data)
            }
            if (result.hasConflict()) {
                view?.showChangeQuantityConflict(
                    InvoiceConflictHandler.buildWarningMessage(
                        result,
                        InvoiceConflictHandler.ChangeAction.CHANGE_QUANTITY
                    ),
                    wrapper, newQuantity, position
                )
            } else {
                updateDetailQuantityAndPrice(wrapper, newQuantity, position, false)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Second step of a quantity change: the same mutation runs through applyChange on the invoice,
     * and the list is refreshed afterwards.
     */
    override fun updateDetailQuantityAndPrice(wrapper: SAInvoiceDetailWrapper, newQuantity: Double, position: Int, isConfirmed: Boolean) {
        try {
            InvoiceConflictHandler.applyChange(invoiceData, wrapper, isConfirmed) { data, clonedWrapper ->
                clonedWrapper?.quantity = newQuantity

                val bl = SAInvoiceBL.getInstance()
                bl.applyPromotionConditions(data, clonedWrapper)
                bl.recalculateDetail(clonedWrapper)
                bl.recalculateExtraWeight(data)
            }
            view?.refreshDetailList()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Clears one thing from a detail per call. A detail with a lot loses its four lot fields and
     * stops there, so a detail holding both a lot and serials keeps its serials this time. A
     * detail without serials is left alone. In edit flows the serial is first checked with
     * checkDebitAmount. removeSerial then drops newSerialList as a single entry of the serial
     * list.
     */
    override fun updateDetailUnitName(wrapper: SAInvoiceDetailWrapper, position: Int, newSerialList: String, isConfirmed: Boolean) {
        try {
            if (!wrapper.invoiceDetail?.lotNo.isNullOrEmpty()) {
                wrapper.invoiceDetail?.lotNo = null
                wrapper.invoiceDetail?.lotID = null
                wrapper.invoiceDetail?.lotDetailID = null
                wrapper.invoiceDetail?.expiryDate = null

                view?.refreshDetailList()
                return
            }
            if (TextUtils.isEmpty(wrapper.invoiceDetail?.serials)) {
                return
            }
            if (isDeliveryEnabled() && !checkDebitAmount(wrapper, newSerialList)) {
                return
            }

            removeSerial(
                wrapper,
                newSerialList,
                position,
                isConfirmed
            )
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Returns the flag written by setDeliveryChecked.
     */
    override fun hasCustomer(): Boolean {
        return refreshing
    }

    override fun setDeliveryChecked(checked: Boolean) {
        refreshing = checked
    }

    fun isReadOnly(): Boolean {
        return readOnly
    }

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    /**
     * True exactly in edit flows; it gates the serial check in updateDetailUnitName and the
     * sold-serial merge in getSerialInfos.
     */
    override fun isDeliveryEnabled(): Boolean = saleFlow.isEditFlow()

    /**
     * True only in the EDIT_DELIVERY flow. getSerialInfos passes it to the available-serial
     * lookup.
     */
    open val isEditDelivery: Boolean
        get() = saleFlow == ESaleFlow.EDIT_DELIVERY

    /**
     * Sets the customer on the invoice through the confirmation flow. A conflict shows the
     * promotions currently valid, along with the new customer and policy. Without one, points
     * reset, promotions are re-applied in a coroutine, weight is recalculated, and a price policy
     * is chosen. A given policy goes through applyPolicy. Otherwise, when the default is not
     * blank, the default is checked against the new customer in UPDATE_CUSTOMER mode.
     */
    override fun updateCustomer(customer: Customer?, pricePolicy: PricePolicy?, isConfirmed: Boolean) {
        InvoiceConflictHandler.applyChangeWithConfirmation(
            invoiceData,
            null,
            isConfirmed,
            { data, _ -> data.saInvoice.updateCustomerData(customer) }
        ) { conflictResult ->
            if (conflictResult.hasConflict()) {
                val promotions = getPromotions()
                view?.showPromotions(promotions, customer, pricePolicy)
            } else {
                customerPointInfo = null
                usedPoint = 0

                // launch returns at once, so the lines below do not wait for the promotions to be
                // re-applied.
                loadInvoiceAsync()
                SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)

                view?.hideLoading2()

                if (pricePolicy != null) {
                    applyPolicy(pricePolicy)
                    return@applyChangeWithConfirmation
                }

                val grantedPricePolicy = pricePolicyBL.defaultPricePolicy
                // Without a default policy, the policy whose ID matches the code generated from
                // the customer is used. If that one is missing or blank, the customer category's
                // policy is tried. If neither is found, no policy is applied.
                if (grantedPricePolicy.isBlank()) {
                    val policyID = pricePolicyBL.generatePricePolicyCode(invoiceData.saInvoice.customerID)
                    var policy = pricePolicyBL.pricePolicies.firstOrNull { it.pricePolicyID == policyID }
                    if (policy == null || policy.isBlank()) {
                        policy = pricePolicyBL.findPricePolicy(customer?.customerCategoryID)
                    }
                    if (policy != null) {
                        view?.showPolicyDetail(policy)
                        applyPolicy(policy)
                    }
                    return@applyChangeWithConfirmation
                }
                validateCustomerApplyPricePolicy(grantedPricePolicy, invoiceData, PricePolicyMode.UPDATE_CUSTOMER)
            }
        }
    }

    /**
     * Sets the chosen promotion on the invoice, recalculates extra weight, and tells the view the
     * change succeeded.
     */
    override fun addPromotion(promotion: Promotion) {
        try {
            PromotionManager.prepare()
            PromotionManager.setPromotionToInvoiceData(promotion, invoiceData)
            refreshView()
            view?.showSaveSuccess()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun getCustomer(): Customer? = currentCustomer

    /**
     * EDIT_DELIVERY looks promotions up for today. Other flows use the invoice date, or today when
     * the invoice has none.
     */
    open fun getPromotions(): List<Promotion> {
        val date: Date
        if (saleFlow == ESaleFlow.EDIT_DELIVERY) {
            date = Date()
        } else {
            date = invoiceData.saInvoice.refDate ?: Date()
        }
        PromotionManager.prepare()
        return PromotionManager.getPromotionsForInvoice(
            date,
            invoiceData.saInvoice,
            invoiceData.listDetailAll
        )
    }

    /**
     * Evaluates limits and conditions for one detail against the current invoice, its invoice
     * promotion, and all details. applyUnitConvert uses the onSAInvoice part of the result.
     */
    open fun checkPromotion(wrapper: SAInvoiceDetailWrapper): PromotionManager.LimitOrConditionResult {
        PromotionManager.prepare()
        return PromotionManager.evaluatePromotion(
            invoiceData.saInvoice,
            autoPromotionBL.findInvoicePromotion(invoiceData.saInvoice),
            invoiceData.listDetailAll,
            wrapper
        )
    }

    /**
     * A new reference number is given only in flows that are neither edit nor draft-processing
     * flows. If the generator returns an empty number and the user is not restricted, a warning is
     * shown and a ForceLogoutEvent is posted instead. In a return flow the suffix "TH" is
     * appended, so a generated "R001" becomes "R001TH". The number is then stored and shown.
     */
    override fun resetInvoice() {
        try {
            if (saleFlow.isEditFlow() || saleFlow.isProcessDraftFlow()) {
                return
            }

            var refNo = AutoIDBL.getInstance().generateAutoNumber()
            if (refNo.isEmpty() && !RolePermissions.isRestrictedUser()) {
                view?.showToast(
                    AppResourceManager.getInstance().getString(R.string.sale_msg_force_logout_ref_no_empty),
                    MessageType.WARNING
                )
                EventBus.getDefault().post(ForceLogoutEvent())
                return
            }

            if (saleFlow.isReturnFlow()) {
                refNo += "TH"
            }
            invoiceData.saInvoice.refNo = refNo
            view?.showWarning(refNo)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun setEmployee2(employee: Employee) {
        invoiceData.saInvoice.setEmployee(employee.employeeID, employee.employeeName)
    }

    fun clearEmployee() {
        invoiceData.saInvoice.clearEmployee()
    }

    /**
     * Recalculates only the extra weight of invoiceData.
     */
    override fun refreshView() {
        SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)
    }

    /**
     * Shows loading on the main dispatcher and asks DeliveryBL for the shift message of the
     * invoice. A Success result means the delivery info must stay, so an error toast is shown and
     * false returned. Every other result, and any exception, gives true. The finally block hides
     * loading on all paths.
     */
    protected suspend fun checkCanDeleteInvoice(): Boolean {
        try {
            view?.let { presenterView ->
                withContext(Dispatchers.Main) {
                    presenterView.showLoading()
                }
            }

            val result = DeliveryBL.getInstance().getShiftMessage(invoiceData.saInvoice)
            if (result is DeliveryBL.Result.Success<*>) {
                view?.showToast(
                    ResourceUtils.getString2(R.string.take_bill_msg_cant_delete_delivery_info),
                    MessageType.ERROR
                )
                return false
            }

            return true
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            return true
        } finally {
            view?.let { presenterView ->
                withContext(Dispatchers.Main) {
                    presenterView.hideLoading()
                }
            }
        }
    }

    /**
     * A policy without customer categories fits any invoice. Otherwise the invoice needs a
     * customer, or the view is asked to select one, and that customer's category must be in the
     * list. With categories [A, B], a customer in B passes, while a customer in C gets the
     * not-match prompt with the given mode and false.
     */
    override fun validateCustomerApplyPricePolicy(pricePolicy: PricePolicy, data: SAInvoiceData, mode: PricePolicyMode?): Boolean {
        val customerCategoryIDs = pricePolicy.customerCategoryIDs
        if (customerCategoryIDs.isNullOrEmpty()) {
            return true
        }
        if (data.saInvoice.customerID.isNullOrEmpty()) {
            view?.showSelectCustomerForPricePolicy(pricePolicy, data)
            return false
        }
        val customerTypeCode = data.saInvoice.customerCategoryID
        if (!customerTypeCode.isNullOrEmpty() && customerCategoryIDs.contains(customerTypeCode)) {
            return true
        }
        view?.showCustomerNotMatchPricePolicy(pricePolicy, data, mode)
        return false
    }

    /**
     * Passes isOk as the handler's confirmation flag, the role isConfirmed has in the applyChange
     * calls. onSuccess changes the data, and onComplete receives the conflict result.
     */
    protected fun selectSerialsWithCallbacks(
        wrapper: SAInvoiceDetailWrapper,
        isOk: Boolean,
        onSuccess: (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit,
        onComplete: (ConflictResult) -> Unit,
    ) {
        InvoiceConflictHandler.applyChangeWithConfirmation(invoiceData, wrapper, isOk, onSuccess, onComplete)
    }

    /**
     * First rejects a debit larger than what is left after the deposit. With total 500 and deposit
     * 200, a debit of 400 is blocked, while 300 passes. Then validateInvoice runs in a coroutine
     * with loading shown. On the main dispatcher, Valid calls clearPromotions, too little stock
     * shows the lot result, and the remaining errors show a no-internet or general error toast.
     */
    override fun showProgress() {
        try {
            val summary = invoiceData.saInvoice
            val remainPaid = summary.totalAmount - summary.depositAmount
            if (summary.debitAmount > 0 && summary.debitAmount > remainPaid) {
                view?.showToast(ResourceUtils.getString2(R.string.take_debt_msg_enter_amount))
                return
            }

            launch {
                try {
                    view?.let { presenterView ->
                        withContext(Dispatchers.Main) {
                            presenterView.showLoading()
                        }
                    }

                    val result = InvoiceValidator.validateInvoice(invoiceData, saleFlow)
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()

                        when (result) {
                            is InvoiceValidator.ValidationResult.Valid<*> -> {
                                clearPromotions()
                            }

                            is InvoiceValidator.ValidationResult.Invalid<*> -> {
                                when (result.status) {
                                    InvoiceValidator.ValidationError.ITEM_EXCEED_IN_STOCK -> {
                                        (result.data as CheckItemInStockBL.CheckResult.LotResult?)?.let {
                                            view?.showLotResult(it)
                                        }
                                    }

                                    InvoiceValidator.ValidationError.ERROR_NO_INTERNET -> {
                                        view?.showToast(
                                            AppResourceManager.getInstance().getString(R.string.common_no_internet),
                                            MessageType.ERROR
                                        )
                                    }

                                    else -> {
                                        view?.showToast(
                                            AppResourceManager.getInstance().getString(R.string.common_msg_error),
                                            MessageType.ERROR
                                        )
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * In a coroutine, reloads the promotions for the invoice and stores the applicable one on
     * invoiceData.promotion. Loading is hidden in finally even when loading fails.
     */
    fun recalculatePromotion() {
        try {
            view?.showLoading()

            launch {
                try {
                    autoPromotionBL.loadPromotions(invoiceData.saInvoice)
                    invoiceData.promotion = autoPromotionBL.findApplicablePromotion(invoiceData)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                } finally {
                    view?.let { presenterView ->
                        withContext(Dispatchers.Main) {
                            presenterView.hideLoading()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Reads the not-paid summary from the DAO on each call and returns its totalQuantity.
     */
    override fun getSelectedPosition(): Int {
        return SAInvoiceDao.getInstance().getNotPaidSummary().totalQuantity
    }

    /**
     * Sums the detail quantities, counting a detail without data as 0. Quantities 2.0, 1.5 and a
     * missing detail give 3.5.
     */
    fun getTotalQuantity(): Double {
        var total = 0.0
        for (wrapper in invoiceData.listDetailAll) {
            total += wrapper.invoiceDetail?.quantity ?: 0.0
        }
        return total
    }

    /**
     * Returns serialList, which buildSerialList fills only in edit flows.
     */
    override fun getInvoiceNumber(): String {
        return serialList
    }

    /**
     * A failing check is logged and counts as valid, so an exception here does not block the save.
     */
    open fun checkInvoiceValid(): Boolean {
        return try {
            DeliveryBL.getInstance().validateInvoiceData(invoiceData, saleFlow)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            true
        }
    }

    /**
     * Builds the serials a user may pick for a detail. It starts from the available serials of the
     * item, with the serials of the first detail with the same item, type and unit passed as old
     * serials. In edit flows it adds the serials sold on this invoice for the same item that this
     * detail does not hold, then sorts by serialNo. Last, it drops serials already on any
     * serial-tracked detail of the same item, this one included.
     */
    override fun getSerialInfos(wrapper: SAInvoiceDetailWrapper): List<SerialInfo> {
        val wrapperList = invoiceData.listDetailAll
        val saInvoice = invoiceData.saInvoice

        // Serials of the first detail with the same item, detail type and unit
        val oldWrapper = wrapperList.firstOrNull { current ->
            current.invoiceDetail?.inventoryItemID == wrapper.invoiceDetail?.inventoryItemID &&
                    current.invoiceDetail?.refDetailType == wrapper.invoiceDetail?.refDetailType &&
                    current.invoiceDetail?.unitID == wrapper.invoiceDetail?.unitID
        }
        val oldSerials = oldWrapper?.invoiceDetail?.serials

        // Get the available serials
        var serials: ArrayList<SerialInfo> = InvoiceSerialHelper.getAvailableSerials(wrapper, oldSerials, isEditDelivery)

        if (isDeliveryEnabled()) {
            val sold: ArrayList<SerialInfo> =
                saInvoice.refID?.let { SerialDL.getInstance().getSerialsSold(it) } ?: ArrayList()
            val oldList: List<String> = wrapper.invoiceDetail?.serials?.split(",") ?: emptyList()

            if (sold.isNotEmpty()) {
                // Walks backwards so removeAt does not shift the indices not yet visited.
                for (i in sold.indices.reversed()) {
                    // Remove serials not belonging to this item
                    if (sold[i].inventoryItemID != wrapper.invoiceDetail?.inventoryItemID) {
                        sold.removeAt(i)
                        continue
                    }
                    // Remove serials already in old list
                    if (oldList.firstOrNull { it == sold[i].serialNo } != null) {
                        sold.removeAt(i)
                    }
                }

                serials.addAll(sold)
            }

            // serialNo is compared as text, so "S10" sorts before "S2".
            if (serials.size > 1) {
                serials.sortWith(compareBy { it.serialNo })
            }
        }

        // Remove serials already selected on details of the same item
        for (current in wrapperList) {
            if (current.invoiceDetail?.inventoryItemID == wrapper.invoiceDetail?.inventoryItemID) {
                if (current.canSelectSerial) {
                    if (!TextUtils.isEmpty(current.invoiceDetail?.serials)) {
                        val serialNos = current.invoiceDetail?.serials?.split(",") ?: emptyList()
                        val serialInfoList: ArrayList<SerialInfo> = ArrayList()

                        // Keeps only the serials not held by the current detail. Repeating this
                        // for each matching detail removes the serials of all of them.
                        for (serial in serials) {
                            var isExit = false
                            for (serialNo in serialNos) {
                                if (serialNo == serial.serialNo) {
                                    isExit = true
                                    break
                                }
                            }
                            if (!isExit) {
                                serialInfoList.add(serial)
                            }
                        }
                        serials = ArrayList(serialInfoList)
                    }
                }
            }
        }

        return serials
    }

    /**
     * Appends the chosen serials to the detail through the confirmation flow, then recalculates
     * promotion conditions and extra weight. A conflict passes the warning, wrapper and chosen
     * serials to the view, and otherwise the list is refreshed.
     */
    override fun setSerialInfos(wrapper: SAInvoiceDetailWrapper, serialInfos: List<SerialInfo>, isConfirmed: Boolean) {
        try {
            selectSerialsWithCallbacks(wrapper, isConfirmed, { data, wrapperClone ->
                wrapperClone?.let {
                    InvoiceSerialHelper.appendSerials(it, serialInfos)
                    SAInvoiceBL.getInstance().applyPromotionConditions(data, it)
                    SAInvoiceBL.getInstance().recalculateExtraWeight(data)
                }
            }) { conflictResult ->
                when {
                    conflictResult.hasConflict() ->
                        view?.showChangeSerialConflict(
                            InvoiceConflictHandler.buildWarningMessage(
                                conflictResult,
                                InvoiceConflictHandler.ChangeAction.CHANGE_SERIAL
                            ),
                            wrapper,
                            serialInfos
                        )
                    else -> view?.refreshDetailList()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Collects the serials of all serial-tracked details, in detail order with duplicates kept.
     * "A,B" and "B" give [A, B, B].
     */
    override fun getWarningMessages(): List<String> {
        val serialNos: MutableList<String> = ArrayList()
        for (wrapper in invoiceData.listDetailAll) {
            if (wrapper.canSelectSerial) {
                if (!TextUtils.isEmpty(wrapper.invoiceDetail?.serials)) {
                    val split = wrapper.invoiceDetail?.serials?.split(",") ?: emptyList()
                    serialNos.addAll(split)
                }
            }
        }
        return serialNos
    }

    override fun getPricePolicies(): List<PricePolicy> {
        return pricePolicyBL.pricePolicies
    }

    /**
     * Sets the chosen lot directly on the wrapper, without the conflict handler, and marks the lot
     * as selectable.
     */
    override fun showLotInfo(wrapper: SAInvoiceDetailWrapper, selectedLot: LotInfo) {
        try {
            wrapper.invoiceDetail?.lotID = selectedLot.lotID
            wrapper.invoiceDetail?.lotNo = selectedLot.lotNo
            wrapper.invoiceDetail?.lotDetailID = selectedLot.lotDetailID
            wrapper.invoiceDetail?.expiryDate = selectedLot.expiryDate
            wrapper.canSelectLot = true

            view?.refreshDetailList()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Edits the deposit first when it changed since the baseline and the flow is an edit delivery
     * or the new deposit is positive. Old 100 and new 0 outside edit delivery skips the edit,
     * while old 0 and new 50 runs it. Only a NotLoggedIn result from the edit stops the save.
     * Other results are not checked, and saveReceipt runs with isReturnFlow.
     */
    override suspend fun saveReceiptData(
        deliveryDepositInfo: DeliveryDepositInfoOld, invoice: SAInvoice,
        isEditDelivery: Boolean, isReturnFlow: Boolean
    ): DeliveryBL.Result<ISaveDataSuccess> {
        if (deliveryDepositInfo.depositAmountOld != invoice.depositAmount && (isEditDelivery || invoice.depositAmount > 0)) {
            val updateResult = DeliveryBL.getInstance().editDepositInfo(deliveryDepositInfo, invoice, isEditDelivery)
            if (updateResult is DeliveryBL.Result.NotLoggedIn<*>) {
                return DeliveryBL.Result.NotLoggedIn()
            }
        }

        return saveReceipt(isReturnFlow)
    }

    /**
     * Creates shipping from the given data in non-return flows and from invoiceData in return
     * flows. Success goes on to saveReceiptData, with isDeliveryEnabled as the edit-delivery flag.
     * Every other outcome is rebuilt as a new result of the ISaveDataSuccess type, with its code
     * or message carried over, and Message becomes Message2.
     */
    open suspend fun saveShippingData(data: SAInvoiceData): DeliveryBL.Result<ISaveDataSuccess> {
        val shipResult = if (!saleFlow.isReturnFlow()) {
            DeliveryBL.getInstance().createShipping(data)
        } else {
            DeliveryBL.getInstance().createShipping(invoiceData)
        }

        return when (val result = shipResult) {
            is DeliveryBL.Result.Success<*> -> saveReceiptData(deliveryDepositInfo, data.saInvoice, isDeliveryEnabled())

            is DeliveryBL.Result.Empty<*> -> DeliveryBL.Result.Empty()

            is DeliveryBL.Result.ErrorCode<*> -> DeliveryBL.Result.ErrorCode(result.code)

            is DeliveryBL.Result.NotLoggedIn<*> -> DeliveryBL.Result.NotLoggedIn()

            is DeliveryBL.Result.Idle<*> -> DeliveryBL.Result.Idle()

            is DeliveryBL.Result.StatusCode<*> -> DeliveryBL.Result.StatusCode(result.code)

            is DeliveryBL.Result.Waiting<*> -> DeliveryBL.Result.Waiting()

            is DeliveryBL.Result.Message<*> -> DeliveryBL.Result.Message2(result.message)

            is DeliveryBL.Result.Skipped<*> -> DeliveryBL.Result.Skipped()
        }
    }

    /**
     * Runs once the screen has bound the invoice: takes the deposit snapshot that saveReceiptData
     * compares against.
     */
    override fun initData() {
        refreshCustomerView()
    }

    override fun getDeliveryDepositInfo(): DeliveryDepositInfoOld {
        return deliveryDepositInfo
    }

    override fun refreshCustomerView() {
        deliveryDepositInfo = SaleBusinessUtils.toDeliveryDepositInfo(invoiceData.saInvoice)
    }

    /**
     * Checks the lot numbers of all details. On failure it shows the message when it is not empty
     * and returns false.
     */
    override fun isInvoiceValid(): Boolean {
        return when (val result = InvoiceValidator.validateLotNumbers(invoiceData)) {
            is InvoiceValidator.ValidationResult.Valid -> true
            is InvoiceValidator.ValidationResult.Invalid -> {
                result.data?.takeIf { it.isNotEmpty() }?.let { message ->
                    view?.showValidateMessage(message)
                }
                false
            }
        }
    }

    /**
     * Checks the serial numbers of all details the same way isInvoiceValid checks lots.
     */
    override fun isSerialEnabled(): Boolean {
        return when (val result = InvoiceValidator.validateSerialNumbers(invoiceData)) {
            is InvoiceValidator.ValidationResult.Valid -> true
            is InvoiceValidator.ValidationResult.Invalid -> {
                result.data?.takeIf { it.isNotEmpty() }?.let { message ->
                    view?.showValidateMessage(message)
                }
                false
            }
        }
    }

    override fun getSaleFlow(): ESaleFlow {
        return saleFlow
    }

    override fun getInvoiceData(): SAInvoiceData {
        return invoiceData
    }

    override fun getAutoPromotion(): AutoPromotionBL {
        return autoPromotionBL
    }

    override fun setAutoPromotion(bl: AutoPromotionBL) {
        autoPromotionBL = bl
    }

    /**
     * Swaps in new invoice data and returns to autoPromotionBL the promotions the swap drops. The
     * old invoice promotion is added when the new data's differs from it. Each detail promotion of
     * the old data with no new detail of the same promotionID is also added. If old details carry
     * P1 and P2 and new ones carry P2, only P1 is added. The data is then replaced, weight
     * recalculated and the list shown.
     */
    override fun bindInvoiceData(saInvoiceData: SAInvoiceData) {
        try {
            val summary = autoPromotionBL.findInvoicePromotion(invoiceData.saInvoice)
            val invoicePromotion =
                autoPromotionBL.findInvoicePromotion(saInvoiceData.saInvoice)
            // True when the old invoice had a promotion and the new one has a different promotion
            // or none.
            if (summary?.promotionID != invoicePromotion?.promotionID && summary != null) {
                autoPromotionBL.addAppliedPromotion(summary)
            }

            val detailPromotions: MutableList<SAInvoiceDetailWrapper> = ArrayList()
            invoiceData.listDetailAll.forEach { wrapper ->
                if (wrapper.promotionDetail != null) {
                    detailPromotions.add(wrapper)
                }
            }

            val invoiceDetailPromotion: MutableList<SAInvoiceDetailWrapper> = ArrayList()
            saInvoiceData.listDetailAll.forEach { wrapper ->
                if (wrapper.promotionDetail != null) {
                    invoiceDetailPromotion.add(wrapper)
                }
            }

            // Promotions of details that no longer exist in the new data become available again
            detailPromotions.forEach { wrapper ->
                val newDetail = invoiceDetailPromotion.firstOrNull {
                    it.promotionDetail?.promotionID == wrapper.promotionDetail?.promotionID
                }

                if (newDetail == null) {
                    val promotion = wrapper.promotionDetail?.promotion
                    if (promotion != null) {
                        autoPromotionBL.addAppliedPromotion(promotion)
                    }
                }
            }

            this.invoiceData = saInvoiceData

            refreshView()

            view?.showDetailList(invoiceData.listDetailAll)
            view?.showSaveSuccess()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Returns usedPoint.
     */
    override fun getItemCount(): Int = usedPoint

    override fun setSaveEnabled(saveEnabled: Boolean) {
        this.saveEnabled = saveEnabled
    }

    /** Whether the invoice has changes to save ([setSaveEnabled]). */
    override fun isPricePolicyEnabled(): Boolean = saveEnabled

    override fun getTotalAmount2(): Double = invoiceData.saInvoice.totalAmount

    /** The promotions changed in a sync: they are loaded again for the invoice. */
    override fun clearInput() {
        recalculatePromotion()
    }

    /** The clear action of the sales employee row: the employee leaves the invoice. */
    override fun hideKeyboard() {
        clearEmployee()
    }

    /**
     * Lists the unit conversions of the detail's item under the invoice's price policy, copied
     * into a new ArrayList that the caller owns.
     */
    override fun getUnitConverts(wrapper: SAInvoiceDetailWrapper): ArrayList<UnitConvert> {
        return ArrayList(
            InventoryItemBL.getInstance().getUnitConverts(
                wrapper.invoiceDetail?.inventoryItemID,
                invoiceData.saInvoice.pricePolicyID
            )
        )
    }

    /**
     * Looks the lots up by the detail's item ID, using an empty ID when the detail has none.
     */
    override fun getLotInfos(wrapper: SAInvoiceDetailWrapper): List<LotInfo> {
        val inventoryItemID = wrapper.invoiceDetail?.inventoryItemID ?: ""
        return LotDL.getInstance().getLotsByInventoryItemId(inventoryItemID)
    }

    /**
     * Resets the delivery part of the invoice: payment status becomes not paid, the partner type
     * becomes organization, amounts go to 0.0, description and delivery code go to empty text, and
     * the remaining recipient, address, partner, channel and parcel-size fields go to null.
     * Details and totals are not touched.
     */
    protected fun clearDeliveryInfo() {
        val saInvoice = invoiceData.saInvoice
        saInvoice.paymentStatus = InvoiceStatus.NOT_PAID.value
        saInvoice.shippingPartnerType = CustomerType2.ORGANIZATION.value
        saInvoice.card = null
        saInvoice.vendorPersonal = null
        saInvoice.vendorOrganization = null
        saInvoice.description = ""
        saInvoice.depositAmount = 0.0
        saInvoice.debitAmount = 0.0
        saInvoice.isCOD = false
        saInvoice.saleChannelID = null
        saInvoice.saleChannelName = null
        saInvoice.deliveryAddress = null
        saInvoice.deliveryCode = ""
        saInvoice.deliveryService = null
        saInvoice.deliveryAmount = 0.0
        saInvoice.deliveryDate = null
        saInvoice.recipientID = null
        saInvoice.recipientTel = null
        saInvoice.recipientName = null
        saInvoice.recipientNameNoAccent = null
        saInvoice.toStreet = null
        saInvoice.toProvinceOrCityID = null
        saInvoice.toDistrictID = null
        saInvoice.toWardOrCommuneID = null
        saInvoice.shippingPartnerID = null
        saInvoice.shippingPartnerName = null
        saInvoice.shippingPartnerNameNoAccent = null
        saInvoice.shippingPartnerTel = null
        saInvoice.shippingPartnerAmount = 0.0
        saInvoice.itemWeight = null
        saInvoice.itemWidth = null
        saInvoice.itemLength = null
        saInvoice.itemHeight = null
    }
}
