/*
 * Runs the price-policy step and then the automatic promotion for a SaleHomePresenter, always in
 * that order. View and invoice-policy work switches to Dispatchers.Main, while reload, the
 * default-policy lookup and the promotion run on the caller's dispatcher. Exceptions are logged
 * and never rethrown. A failure inside a main-thread block still lets the promotion run, but one
 * from reload or findDefaultPricePolicy skips it.
 */
package app.sales.inventory

import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * A non-null bl replaces the presenter's policy and reloads. Otherwise the default policy is
 * applied to the current invoice only when validateCustomerApplyPricePolicy allows it.
 */
suspend fun AutoPromoteCoroutine(
    presenter: SaleHomePresenter,
    bl: PricePolicyBL?
) {
    try {
        if (bl != null) {
            // This must come before the view update below, which reads defaultPricePolicy back
            // from presenter.pricePolicyBL.
            presenter.pricePolicyBL = bl
            presenter.reload()
            // View updates run on the main thread
            withContext(Dispatchers.Main) {
                try {
                    presenter.view?.setPricePolicy(presenter.pricePolicyBL.defaultPricePolicy)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        } else {
            // The lookup runs before the switch to Main, so only the validate and apply calls
            // occupy the main thread.
            val defaultPP = presenter.findDefaultPricePolicy()
            withContext(Dispatchers.Main) {
                try {
                    val policyStart = System.currentTimeMillis()
                    // When the check fails the invoice keeps its current policy, but the timing is
                    // still recorded.
                    if (presenter.validateCustomerApplyPricePolicy(defaultPP, presenter.invoiceData)) {
                        presenter.applyPricePolicy(defaultPP, presenter.invoiceData)
                    }
                    val policyEnd = System.currentTimeMillis()
                    // Elapsed milliseconds are passed as text, for example a start of 1250 and an
                    // end of 1290 give "40".
                    MISACommon.reserved("TEST TIME APPLY PRICE POLICY", (policyEnd - policyStart).toString())
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }
        // This runs after either branch, and it is timed the same way.
        val promotionStart = System.currentTimeMillis()
        presenter.applyAutoPromotion()
        val promotionEnd = System.currentTimeMillis()
        MISACommon.reserved("TEST TIME AUTO PROPOMOTE", (promotionEnd - promotionStart).toString())
    } catch (ex1: Exception) {
        ExceptionLogger.logException(ex1)
    }
}
