package app.sales.inventory

import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.StringUtils
import com.google.gson.reflect.TypeToken
import java.util.Comparator
import kotlin.comparisons.compareValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.InvoiceConflictHandler
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class SaleHomePresenter(
    private var view: SaleHomeView?,
    private val invoiceData: SAInvoiceData
) {

    private val autoPromotionBL = AutoPromotionBL()

    // Looks for an auto promotion that competes with the invoice's current one;
    // the loading state is cleared on the main thread whatever the outcome.
    fun checkConcurrentPromotion() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = autoPromotionBL.findConcurrentPromotion(invoiceData)
                if (result is AutoPromotionBL.Result.Success) {
                    // A result of another type throws here; the outer catch logs it and the
                    // finally block still hides loading.
                    val promotion = result.data as Promotion
                    view?.let { currentView ->
                        withContext(Dispatchers.Main) {
                            try {
                                currentView.showConcurrentPromotion(
                                    ResourceUtils.getString(
                                        R.string.list_promotion_vc_concurrent_sainvoice,
                                        invoiceData.saInvoice.promotionName ?: "",
                                        promotion.promotionName ?: ""
                                    ),
                                    promotion
                                )
                            } catch (e: Exception) {
                                ExceptionLogger.log(e)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.log(e)
            } finally {
                // The view is read again at this point, so a view cleared meanwhile gets no
                // hideLoading call.
                view?.let { currentView ->
                    withContext(Dispatchers.Main) {
                        try {
                            currentView.hideLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.log(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Works on the given data, not on the invoiceData this presenter was built with.
     */
    fun applyPromotion(data: SAInvoiceData) {
        CoroutineScope(Dispatchers.IO).launch {
            // Each detail's own promotion is applied before the invoice-level promotion is looked
            // up.
            for (item in data.listDetailAll) {
                PromotionManager.getInstance()
                PromotionManager.applyPromotionToDetail(item.promotionDetail, item)
            }

            val promotion = autoPromotionBL.findInvoicePromotion(data.saInvoice)

            if (promotion != null) {
                PromotionManager.getInstance()
                PromotionManager.setPromotionToInvoiceData(promotion, data)

                val result = InvoiceConflictHandler.checkChange(data, null, EmptyInvoiceDetailAction)

                if (result.hasConflict()) {
                    withContext(Dispatchers.Main) {
                        try {
                            view?.handleInvoiceChangeResult(data)
                        } catch (e: Exception) {
                            ExceptionLogger.log(e)
                        }
                    }
                    // On a conflict the view handles the changed invoice itself, so this skips the
                    // weight recalculation and the call below.
                    return@launch
                }
            }

            // Reached when no invoice promotion is found or applying it raised no conflict.
            SAInvoiceBL.getInstance().recalculateExtraWeight(data)

            withContext(Dispatchers.Main) {
                try {
                    view?.showPromotionFailed()
                } catch (e: Exception) {
                    ExceptionLogger.log(e)
                }
            }
        }
    }

    /**
     * Subclassing keeps the generic argument at runtime for Gson, which a plain class literal
     * would lose.
     */
    class TypeTokenInvoiceWrapper : TypeToken<SAInvoiceDetailWrapper>()

    class TypeTokenUnitConvert : TypeToken<UnitConvert>()

    class UnitComparator : Comparator<UnitConvert> {
        override fun compare(o1: UnitConvert, o2: UnitConvert): Int {
            // compareValues orders null before non-null, so units without a name sort first; named
            // units compare by search key, not raw text.
            return compareValues(
                o1.unitName?.let { StringUtils.toSearchKey(it) },
                o2.unitName?.let { StringUtils.toSearchKey(it) }
            )
        }
    }
}
