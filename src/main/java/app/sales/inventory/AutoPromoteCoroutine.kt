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
            presenter.pricePolicyBL = bl
            presenter.reload()
            // View updates run on the main thread
            withContext(Dispatchers.Main) {
                // Logged here, so a failed view update does not skip auto promotion.
                try {
                    presenter.view?.setPricePolicy(presenter.pricePolicyBL.defaultPricePolicy)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        } else {
            val defaultPP = presenter.findDefaultPricePolicy()
            withContext(Dispatchers.Main) {
                try {
                    val t3 = System.currentTimeMillis()
                    if (presenter.validateCustomerApplyPricePolicy(defaultPP, presenter.invoiceData)) {
                        presenter.applyPricePolicy(defaultPP, presenter.invoiceData)
                    }
                    val t4 = System.currentTimeMillis()
                    MISACommon.reserved("TEST TIME APPLY PRICE POLICY", (t4 - t3).toString())
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }
        // This runs after either branch, so promotions see the policy just set or applied.
        val t31 = System.currentTimeMillis()
        presenter.applyAutoPromotion()
        val t41 = System.currentTimeMillis()
        MISACommon.reserved("TEST TIME AUTO PROPOMOTE", (t41 - t31).toString())
    } catch (ex1: Exception) {
        ExceptionLogger.logException(ex1)
    }
}
