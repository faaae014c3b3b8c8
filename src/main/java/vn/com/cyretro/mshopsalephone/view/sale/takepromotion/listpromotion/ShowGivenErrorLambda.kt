/*
 * Shows the message given at construction on the promotion dialog view; a null or non-dialog view
 * throws and is only logged.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger

class ShowGivenErrorLambda(private val view: MvpView?, private val message: String) {
    operator fun invoke() {
        try {
            (view as PromotionDialogView?)!!.showError(message)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
