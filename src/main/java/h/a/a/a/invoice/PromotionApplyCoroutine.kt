/*
 * Suspend extension on any BasePresenter that asks the presenter's autoPromotionBL to check
 * invoiceData and turns the result into view calls. The business call runs on the caller's
 * dispatcher, while every view call is switched to Dispatchers.Main. Each view call has its own
 * try/catch, so a view failure is logged instead of escaping. The outer catch logs failures of the
 * check itself, and the finally block still runs afterwards. If view is null, no view call is
 * made.
 */
package h.a.a.a.invoice

import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL

/**
 * Runs the automatic promotion check on the current invoice and reports the result to the view
 * on the main thread; the loading indicator is hidden in every case.
 */
internal suspend fun BasePresenter<*, *>.applyPromotion() {
    try {
        // A failed result shows nothing, so the only visible effect is the loading indicator being
        // hidden afterwards.
        when (val promotionResult = autoPromotionBL.applyAutoPromotion(invoiceData)) {
            is AutoPromotionBL.PromotionResult.PromotionResultDone -> {
                view?.let {
                    withContext(Dispatchers.Main) {
                        try {
                            it.showDetailList(invoiceData.listDetailAll)
                            it.showSaveSuccess()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
            is AutoPromotionBL.PromotionResult.PromotionResultFound -> {
                view?.let {
                    withContext(Dispatchers.Main) {
                        try {
                            // The message combines the invoice's current promotion name and the
                            // found promotion's name, with each null replaced by an empty string,
                            // and it is passed along with the found promotion.
                            it.showPromotion(ResourceUtils.getFormattedString(R.string.list_promotion_vc_concurrent_sainvoice, invoiceData.saInvoice.promotionName ?: "", promotionResult.value.promotionName
                                    ?: ""), promotionResult.value)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
            is AutoPromotionBL.PromotionResult.PromotionResultFailed -> {
            }
        }
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    } finally {
        view?.let {
            withContext(Dispatchers.Main) {
                try {
                    it.hideLoading()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }
    }
}
