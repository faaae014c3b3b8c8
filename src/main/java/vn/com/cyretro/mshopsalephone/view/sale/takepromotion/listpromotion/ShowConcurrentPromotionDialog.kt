/*
 * Shows the promotion dialog with both detail lists and the result, with two choices: the first
 * revalidates all and normal details combined, the second all details alone.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import kotlinx.coroutines.launch
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

internal fun showConcurrentPromotionDialog(
    currentView: MvpView,
    presenter: ListPromotionPresenter,
    allDetails: ArrayList<SAInvoiceDetailWrapper>,
    normalDetails: ArrayList<SAInvoiceDetailWrapper>,
    resultRef: PromotionWrapper
) {
    try {
        val view = currentView as PromotionDialogView
        view.showPromotionDialog(
            allDetails, normalDetails, resultRef,
            {
                presenter.launch {
                    // The + builds a new list, allDetails then normalDetails, leaving both
                    // arguments unchanged; for example 3 and 2 details give 5.
                    presenter.validatePromotionSelection(allDetails + normalDetails, resultRef)
                }
            },
            {
                presenter.launch {
                    presenter.validatePromotionSelection(allDetails, resultRef)
                }
            }
        )
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
