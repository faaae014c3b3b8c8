/*
 * Passes a promotion result to the promotion dialog view through updatePromotion.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger

internal fun promotionWrapperCoroutine(coroutineScope: MvpView, promotionResult: PromotionWrapper) {
    try {
        // A view of the wrong type fails this cast and is only logged.
        val view = coroutineScope as PromotionDialogView
        view.updatePromotion(promotionResult)
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
