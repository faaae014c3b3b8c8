package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ProductScope

class ListPromotionPresenter :
    MvpPresenterImpl<ListPromotionView>(),
    IListPromotionPresenter<ListPromotionView> {

    /**
     * Launches its own coroutine, so callers need not suspend. Views of any other type are
     * ignored, and view exceptions are only logged.
     */
    private fun resetViewCoroutine(view: MvpView) {
        launch {
            if (view !is ListPromotionView) return@launch
            withContext(Dispatchers.Main) {
                try {
                    view.finishAfterApply()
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
        if (view !is ListPromotionView) return
        withContext(Dispatchers.Main) {
            try {
                view.finishAfterApply()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    private suspend fun showMessageCoroutine(
        view: MvpView,
        string: String,
    ) {
        if (view !is ListPromotionView) return
        withContext(Dispatchers.Main) {
            try {
                view.displayMessage(string)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    private suspend fun showToastCoroutine(
        view: MvpView,
        string: String,
    ) {
        // Shows the text through displayMessage, just as showMessageCoroutine does.
        if (view !is ListPromotionView) return
        withContext(Dispatchers.Main) {
            try {
                view.displayMessage(string)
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
                            it.finishAfterApply()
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
            val requestItem = ProductScope.Companion.fromCode(promotion.buyItemCondition)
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
            val requestItem = ProductScope.Companion.fromCode(promotion.buyItemCondition)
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
