/*
 * Asks the user through the promotion dialog view to confirm, then removes the invoice's current
 * promotion and revalidates the selection; cancelling does nothing.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import kotlinx.coroutines.launch
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

internal fun removePromotionCoroutine(
    coroutineScope: MvpView,
    presenter: ListPromotionPresenter,
    normalDetails: List<SAInvoiceDetailWrapper>,
    promotionResult: PromotionWrapper
) {
    try {
        val view = coroutineScope as PromotionDialogView
        view.confirmPromotion(
            promotionResult,
            {
                // Remove the applied promotion
                presenter.invoice?.removePromotion()

                // This runs even when invoice is null and removal was skipped; validation starts
                // in a new coroutine on the presenter, so the callback returns at once.
                presenter.launch {
                    presenter.validatePromotionSelection(normalDetails, promotionResult)
                }
            },
            NoOpAction
        )
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
