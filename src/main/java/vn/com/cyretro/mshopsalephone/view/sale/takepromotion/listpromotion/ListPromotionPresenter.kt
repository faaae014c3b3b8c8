package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import java.util.Date
import kotlin.math.floor
import app.base.mvp.BaseCoroutinePresenter
import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ProductScope
import vn.com.cyretro.mshopsalephone.enums.PromotionType2
import vn.com.cyretro.mshopsalephone.enums.PromotionValidationResult
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class ListPromotionPresenter(
    view: PromotionDialogView,
    private val promotionSource: PromotionSource,
) : BaseCoroutinePresenter<PromotionDialogView>(view),
    PromotionView {

    override var promotionWrappers: List<PromotionWrapper> = ArrayList()
        private set

    override var invoiceData: SAInvoiceData? = null
        private set

    override var saleFlow: ESaleFlow = ESaleFlow.SALE
        private set

    override val invoice: SAInvoice?
        get() = invoiceData?.saInvoice

    /** The promotion being applied: set when it is picked, kept while its gift quantities are prepared. */
    private var selectedPromotionWrapper: PromotionWrapper? = null

    override fun bindInvoice(invoiceData: SAInvoiceData?, saleFlow: ESaleFlow) {
        this.invoiceData = invoiceData
        this.saleFlow = saleFlow
    }

    /**
     * Loads the promotions valid on the invoice date (today when it has none) and marks those the
     * invoice or one of its lines already uses.
     */
    override fun reload() {
        launch {
            view?.let { reloadListCoroutine(it) }
            try {
                val data = invoiceData
                promotionWrappers = withContext(Dispatchers.IO) {
                    promotionSource.loadPromotions(data?.saInvoice?.refDate ?: Date()).map { promotion ->
                        PromotionWrapper(promotion, isSelected = isApplied(promotion))
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                ShowErrorMessageLambda(view)()
            }
            view?.let {
                refreshViewCoroutine(it)
                clearViewCoroutine(it)
            }
        }
    }

    /**
     * A tap on an applied row takes its promotion off the invoice and its lines. A tap on another
     * row applies it, after asking when the invoice already holds a promotion.
     */
    override fun removePromotion(wrapper: PromotionWrapper) {
        if (!wrapper.isSelected) {
            val currentView = view
            if (invoice?.isUsePromotionFromBE() == true && currentView != null) {
                promotionWrapperCoroutine(currentView, wrapper)
            } else {
                selectPromotion(wrapper)
            }
            return
        }
        launch {
            try {
                val promotionId = wrapper.promotion?.promotionID
                withContext(Dispatchers.IO) {
                    val data = invoiceData ?: return@withContext
                    if (data.saInvoice.promotionID == promotionId) {
                        data.removePromotion()
                    }
                    data.listDetailAll.filter { it.invoiceDetail?.promotionID == promotionId }.forEach {
                        it.removePromotion()
                        SAInvoiceBL.getInstance().recalculateDetail(it)
                    }
                    SAInvoiceBL.getInstance().recalculateInvoiceTotals(data)
                }
                wrapper.isSelected = false
                view?.let { clearViewCoroutine(it) }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                DeselectPromotionLambda(view, ResourceUtils.getString(R.string.common_msg_error))()
            }
        }
    }

    /**
     * Lines already holding another promotion are concurrent: the view asks whether they join the
     * new promotion before it is validated.
     */
    override fun selectPromotion(wrapper: PromotionWrapper) {
        selectedPromotionWrapper = wrapper
        val promotionId = wrapper.promotion?.promotionID
        val (concurrent, free) = (invoiceData?.listDetailAll ?: ArrayList()).partition {
            val id = it.invoiceDetail?.promotionID
            !id.isNullOrEmpty() && id != promotionId
        }
        val currentView = view
        if (concurrent.isEmpty() || currentView == null) {
            launch { validatePromotionSelection(free, wrapper) }
        } else {
            showConcurrentPromotionDialog(currentView, this, ArrayList(free), ArrayList(concurrent), wrapper)
        }
    }

    /**
     * Checks [wrapper]'s promotion against [details] in the business layer. On success its details
     * are applied, or offered for a choice when a gift promotion has several; otherwise the reason
     * is shown.
     */
    suspend fun validatePromotionSelection(details: List<SAInvoiceDetailWrapper>, wrapper: PromotionWrapper) {
        try {
            val promotion = wrapper.promotion ?: return
            val saInvoice = invoice ?: return
            val result = withContext(Dispatchers.IO) {
                PromotionManager.validatePromotion(saInvoice, details, promotion)
            }
            when (result) {
                PromotionValidationResult.SUCCESS -> {
                    val promotionDetails = withContext(Dispatchers.IO) {
                        ArrayList(PromotionManager.getPromotionDetails(listOf(promotion)))
                    }
                    val type = PromotionType2.fromValue(promotion.promotionType)
                    if ((type == PromotionType2.BUY_M_GET_N || type == PromotionType2.DONATE) && promotionDetails.size > 1) {
                        ApplyPromotionLambda(view, wrapper, promotionDetails)()
                    } else {
                        applyPromotionsInBackground(ArrayList(details), promotionDetails, wrapper)
                    }
                }
                PromotionValidationResult.ERROR_ITEM_APPLY_FOR_PROMOTION_NOT_FOUND -> ShowGivenErrorLambda(
                    view,
                    ResourceUtils.getString(R.string.list_promotion_vc_warning_not_found_SAInvoiceDetail_not_promotion)
                )()
                else -> ShowErrorToastLambda(view)()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Applies the details chosen for [promotionWrapper] to the invoice's lines. */
    override fun applyDetails(details: ArrayList<PromotionDetail>?, promotionWrapper: PromotionWrapper) {
        applyPromotionsInBackground(invoiceData?.listDetailAll ?: ArrayList(), details ?: ArrayList(), promotionWrapper)
    }

    /** Keeps [promotionDetails] on [wrapper] and applies them to [details] in a coroutine of its own. */
    fun applyPromotionsInBackground(
        details: ArrayList<SAInvoiceDetailWrapper>,
        promotionDetails: List<PromotionDetail>,
        wrapper: PromotionWrapper,
    ) {
        wrapper.details = promotionDetails.toMutableList()
        applyPromotion(details, wrapper, promotionDetails)
    }

    /**
     * Applies [wrapper]'s promotion to the invoice (a bill promotion) or to the matching lines of
     * [list], then recalculates. Returns false, with nothing applied, for a buy-M-get-N promotion,
     * whose gift quantities are prepared first.
     */
    private suspend fun saveInvoiceWithPromotion(
        list: ArrayList<SAInvoiceDetailWrapper>,
        wrapper: PromotionWrapper,
    ): Boolean {
        val promotion = wrapper.promotion ?: return false
        val type = PromotionType2.fromValue(promotion.promotionType)
        if (type == PromotionType2.BUY_M_GET_N) return false
        withContext(Dispatchers.IO) {
            if (type == PromotionType2.DISCOUNT_FOR_INVOICE) {
                PromotionManager.setPromotionToInvoiceData(promotion, invoiceData)
            } else {
                PromotionManager.applyPromotionsToDetails(wrapper.details ?: emptyList(), list)
            }
            commitPromotion(list)
        }
        return true
    }

    /** Recalculates [list] and the invoice, then marks the rows whose promotion is now applied. */
    private fun commitPromotion(list: List<SAInvoiceDetailWrapper>) {
        list.forEach { SAInvoiceBL.getInstance().recalculateDetail(it) }
        invoiceData?.let { SAInvoiceBL.getInstance().recalculateInvoiceTotals(it) }
        promotionWrappers.forEach { it.isSelected = isApplied(it.promotion) }
    }

    /** Whether the invoice itself or one of its lines uses [promotion]. */
    private fun isApplied(promotion: Promotion?): Boolean {
        val id = promotion?.promotionID ?: return false
        val data = invoiceData ?: return false
        return id == data.saInvoice.promotionID || data.listDetailAll.any { it.invoiceDetail?.promotionID == id }
    }

    /** Fetches [wrapper]'s limit from the server; it stays null offline or on failure. */
    private suspend fun loadPromotionLimit(wrapper: PromotionWrapper) {
        wrapper.limitInfo = queryPromotionsCoroutine(
            SessionCache.branchId ?: "",
            wrapper.promotion?.promotionID ?: "",
            invoice?.refID ?: ""
        )
    }

    /** Shows or hides the view's loading state while a promotion is being applied. */
    private fun setProcessing(processing: Boolean) {
        view?.let { if (processing) reloadListCoroutine(it) else refreshViewCoroutine(it) }
    }

    /**
     * Buy-M-get-N: the times the best quantity condition is met, times each gift detail's quantity,
     * is spread over the lines that detail matches, dearest first. A shortfall stays on the last
     * line, and the view asks whether to add it to that line.
     */
    private suspend fun prepareMnQuantities(
        list: ArrayList<SAInvoiceDetailWrapper>,
        list2: List<*>,
        wrapper: PromotionWrapper,
    ) {
        val promotion = wrapper.promotion ?: return setProcessing(false)
        val changed = ArrayList<SAInvoiceDetailWrapper>()
        val shortNames = ArrayList<String>()
        withContext(Dispatchers.IO) {
            val times = PromotionManager.getQuantityConditions(promotion.promotionID ?: "").maxOfOrNull { c ->
                floor(PromotionManager.sumMatchingQuantity(c, list) / (c.quantity ?: 1.0))
            } ?: 0.0
            list2.filterIsInstance<PromotionDetail>().forEach { promotionDetail ->
                var remaining = times * (promotionDetail.quantity ?: 0.0)
                val lines = list.filter { w ->
                    w.invoiceDetail?.let { PromotionManager.isDetailApplicable(promotionDetail, it, list) } == true
                }.sortedWith(UnitPriceComparator())
                lines.forEach { w ->
                    val gift = minOf(remaining, w.quantity)
                    w.newPromotionDetail = promotionDetail
                    w.giftQuantity = gift
                    remaining -= gift
                    changed.add(w)
                }
                if (remaining > 0 && lines.isNotEmpty()) {
                    lines.last().giftQuantity += remaining
                    shortNames.add(promotionDetail.inventoryItemName ?: "")
                }
            }
        }
        if (shortNames.isEmpty()) {
            distributePromotionQuantities(false, list, changed)
        } else {
            ConfirmPromotionLambda(this, shortNames.joinToString(", "), list, changed)()
        }
    }

    /**
     * Applies the prepared gifts. With [appendShortage] a line's quantity grows to cover its gift,
     * otherwise the gift is cut to the line's quantity. Then the invoice is recalculated and the
     * list refreshed.
     */
    fun distributePromotionQuantities(
        appendShortage: Boolean,
        invoiceDetails: ArrayList<SAInvoiceDetailWrapper>,
        changedWrappers: ArrayList<SAInvoiceDetailWrapper>,
    ) {
        launch {
            try {
                withContext(Dispatchers.IO) {
                    changedWrappers.forEach { w ->
                        if (w.giftQuantity > w.quantity) {
                            if (appendShortage) w.quantity = w.giftQuantity else w.giftQuantity = w.quantity
                        }
                        PromotionManager.applyPromotionToDetail(w.newPromotionDetail, w)
                    }
                    commitPromotion(invoiceDetails)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
            setProcessing(false)
            view?.let { clearViewCoroutine(it) }
        }
    }

    /**
     * Launches its own coroutine, so callers need not suspend. Views of any other type are
     * ignored, and view exceptions are only logged.
     */
    private fun resetViewCoroutine(view: MvpView) {
        launch {
            if (view !is PromotionDialogView) return@launch
            withContext(Dispatchers.Main) {
                try {
                    view.displayPromotions()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }
    }

    /**
     * Runs inside the caller's coroutine and returns only after the view call on Main completes.
     */
    private suspend fun clearViewCoroutine(view: MvpView) {
        if (view !is PromotionDialogView) return
        withContext(Dispatchers.Main) {
            try {
                view.displayPromotions()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    private suspend fun showMessageCoroutine(
        view: MvpView,
        string: String,
    ) {
        if (view !is PromotionDialogView) return
        withContext(Dispatchers.Main) {
            try {
                view.showMessageDialog(string)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    private suspend fun showToastCoroutine(
        view: MvpView,
        string: String,
    ) {
        // Shows the text through showMessageDialog, just as showMessageCoroutine does.
        if (view !is PromotionDialogView) return
        withContext(Dispatchers.Main) {
            try {
                view.showMessageDialog(string)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * A successful save finishes the view on Main. Otherwise the limit may load first, then
     * processing is set and the quantities are prepared. Exceptions are logged, not rethrown.
     */
    fun applyPromotion(
        list: ArrayList<SAInvoiceDetailWrapper>,
        wrapper: PromotionWrapper,
        list2: List<*>,
    ) {
        launch {
            try {
                if (saveInvoiceWithPromotion(list, wrapper)) {
                    // With no attached view the save still stands, but nothing is finished.
                    view?.let {
                        withContext(Dispatchers.Main) {
                            it.displayPromotions()
                        }
                    }
                } else {
                    val selectedWrapper = selectedPromotionWrapper
                    // The limit is loaded only once, for promotions that have a limit scope
                    val showPromotionLimit =
                        selectedWrapper?.let { wrapper ->
                            val limitMax = wrapper.promotion?.hasLimitScope() == true
                            // A null selection, a null promotion or an already loaded limitInfo
                            // all give false, so no load happens.
                            limitMax && wrapper.limitInfo == null
                        } ?: false

                    if (showPromotionLimit) {
                        selectedWrapper?.let { loadPromotionLimit(it) }
                    }
                    setProcessing(true)
                    prepareMnQuantities(list, list2, wrapper)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                setProcessing(false)
                ShowErrorMessageLambda(view)()
            }
        }
    }

    /**
     * Matches an invoice detail against [targetWrapper] by the scope of the promotion's buy item condition.
     */
    internal class BuyItemMatcher(
        private val targetWrapper: SAInvoiceDetailWrapper,
        private val promotion: Promotion,
        private val buyList: List<SAInvoiceDetailWrapper>?,
        private val payLists: List<*>?,
    ) : (SAInvoiceDetailWrapper) -> Boolean {
        /**
         * Both null compares equal here, so two details with no ID, or no invoiceDetail at all,
         * match each other. Any scope other than the three below throws
         * NoWhenBranchMatchedException.
         */
        override fun invoke(wrapper: SAInvoiceDetailWrapper): Boolean {
            val requestItem = ProductScope.fromValue(promotion.buyItemCondition)
            return when (requestItem) {
                // Category IDs compare case-sensitively, unlike the model and unit comparisons.
                ProductScope.CATEGORY -> {
                    val isGroup =
                        wrapper.invoiceDetail?.inventoryItemCategoryID
                            .equals(targetWrapper.invoiceDetail?.inventoryItemCategoryID)
                    isGroup
                }

                ProductScope.ITEM -> {
                    val unitId = wrapper.invoiceDetail?.unitID
                    // Item IDs must match exactly, while unit IDs ignore case.
                    wrapper.invoiceDetail?.inventoryItemID.equals(targetWrapper.invoiceDetail?.inventoryItemID)
                        &&
                        unitId.equals(targetWrapper.invoiceDetail?.unitID, ignoreCase = true)
                }

                ProductScope.MODEL -> {
                    val unitId = wrapper.invoiceDetail?.unitID
                    // Model and unit IDs both ignore case, so "m1" matches "M1".
                    wrapper.invoiceDetail?.modelID.equals(targetWrapper.invoiceDetail?.modelID, ignoreCase = true)
                        &&
                        unitId.equals(targetWrapper.invoiceDetail?.unitID, ignoreCase = true)
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Matches an invoice detail against [targetWrapper] by the scope of the promotion's buy item condition.
     */
    internal class PromotionItemMatcher(
        private val targetWrapper: SAInvoiceDetailWrapper,
        private val promotion: Promotion,
        private val buyList: List<SAInvoiceDetailWrapper>?,
        private val payLists: List<*>?,
    ) : (SAInvoiceDetailWrapper) -> Boolean {
        /**
         * Same rules as BuyItemMatcher: null IDs on both sides match, and a scope other than the
         * three below throws.
         */
        override fun invoke(wrapper: SAInvoiceDetailWrapper): Boolean {
            val requestItem = ProductScope.fromValue(promotion.buyItemCondition)
            return when (requestItem) {
                ProductScope.CATEGORY -> {
                    val isGroup =
                        wrapper.invoiceDetail?.inventoryItemCategoryID
                            .equals(targetWrapper.invoiceDetail?.inventoryItemCategoryID)
                    isGroup
                }

                ProductScope.ITEM -> {
                    val unitId = wrapper.invoiceDetail?.unitID
                    wrapper.invoiceDetail?.inventoryItemID.equals(targetWrapper.invoiceDetail?.inventoryItemID)
                        &&
                        unitId.equals(targetWrapper.invoiceDetail?.unitID, ignoreCase = true)
                }

                ProductScope.MODEL -> {
                    val unitId = wrapper.invoiceDetail?.unitID
                    wrapper.invoiceDetail?.modelID.equals(targetWrapper.invoiceDetail?.modelID, ignoreCase = true)
                        &&
                        unitId.equals(targetWrapper.invoiceDetail?.unitID, ignoreCase = true)
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
