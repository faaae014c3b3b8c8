/*
 * Asks through the promotion dialog view to confirm replacing the applied promotion. On confirm it
 * removes the invoice's promotion, then passes all details, the normal promotion details and the
 * result to applyPromotionsInBackground; cancelling runs EmptyCallback.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

internal fun removePromotionThenRetryCoroutine(
    coroutineScope: MvpView,
    presenter: ListPromotionPresenter,
    allDetails: ArrayList<SAInvoiceDetailWrapper>,
    normalDetails: List<PromotionDetail>,
    promotionResult: PromotionWrapper
) {
    try {
        // A failure in the cast or in showing the confirmation is logged, not thrown.
        val view = coroutineScope as PromotionDialogView
        view.confirmPromotion(
            promotionResult,
            {
                // Remove the applied promotion
                presenter.invoice?.removePromotion()

                // Proceed to apply new promotion
                presenter.applyPromotionsInBackground(allDetails, normalDetails, promotionResult)
            },
            EmptyCallback
        )
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
