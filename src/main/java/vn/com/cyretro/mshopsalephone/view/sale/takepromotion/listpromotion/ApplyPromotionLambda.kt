/*
 * Defers showing a promotion's details on the dialog view until invoked, so it can be passed as a
 * callback.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail

class ApplyPromotionLambda(private val view: MvpView?, private val wrapper: PromotionWrapper, private val details: ArrayList<PromotionDetail>) {
    operator fun invoke() {
        // A null view, or one that is not a dialog view, throws here and is only logged.
        try {
            (view as PromotionDialogView?)!!.showDetails(wrapper, details)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
