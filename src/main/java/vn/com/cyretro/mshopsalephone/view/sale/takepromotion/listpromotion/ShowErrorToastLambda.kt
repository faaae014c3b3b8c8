/*
 * Shows the common error string on the promotion dialog view through showError when invoked; a
 * view that is null or of another type is only logged.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

class ShowErrorToastLambda(private val view: MvpView?) {
    operator fun invoke() {
        try {
            (view as PromotionDialogView?)!!.showError(ResourceUtils.getString(R.string.common_msg_error))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
