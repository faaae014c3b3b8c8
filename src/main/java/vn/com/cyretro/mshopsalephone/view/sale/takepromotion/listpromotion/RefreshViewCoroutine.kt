/*
 * Hides the loading indicator on the promotion dialog view; a cast or call failure is logged, not
 * thrown.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger

internal fun refreshViewCoroutine(coroutineScope: MvpView) {
    try {
        val view = coroutineScope as PromotionDialogView
        view.hideLoading()
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
