/*
 * Shows the common error string from resources on the promotion dialog view when invoked; a null
 * or non-dialog view throws and is only logged.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

class ShowErrorMessageLambda(private val view: MvpView?) {
    operator fun invoke() {
        try {
            (view as PromotionDialogView?)!!.showError(ResourceUtils.getString(R.string.common_msg_error))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
