/*
 * Shows the need-network message on the promotion dialog view; any failure is logged rather than
 * thrown.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

internal fun networkRequiredMessageCoroutine(coroutineScope: MvpView) {
    try {
        var view: PromotionDialogView
        // A view that is not a PromotionDialogView throws ClassCastException here, which the catch
        // below logs.
        view = coroutineScope as PromotionDialogView
        view.showError(ResourceUtils.getString(R.string.list_promotion_message_need_network_to_apply_promotion))
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
