/*
 * Shows an error-type toast on the presenter's view using the sale_msg_combo_has_not_child string
 * resource, and logs any exception.
 */
package app.sales.inventory

import app.base.mvp.MvpView
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.MessageType

class ShowComboNoChildErrorCoroutine(
    private val presenter: SaleHomePresenter
) {
    suspend operator fun invoke() {
        try {
            // With no view attached, nothing is shown and no error is raised.
            val view: MvpView? = presenter.view
            view?.showToast(
                AppResourceManager.getContext().getString(R.string.sale_msg_combo_has_not_child),
                MessageType.ERROR
            )
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
