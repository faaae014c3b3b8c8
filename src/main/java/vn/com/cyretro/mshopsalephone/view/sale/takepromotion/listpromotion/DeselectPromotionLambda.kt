/*
 * Shows a given message as an error on the promotion dialog view when invoked; a null or
 * non-dialog view is only logged.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger

class DeselectPromotionLambda(private val view: MvpView?, private val message: String) {
    operator fun invoke() {
        try {
            (view as PromotionDialogView?)!!.showError(message)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
