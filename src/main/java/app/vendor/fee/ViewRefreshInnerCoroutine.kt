/*
 * Hides progress on the presenter's view if one is attached, logging any exception.
 */
package app.vendor.fee

import app.util.ExceptionLogger

suspend fun viewRefreshInnerCoroutine(presenter: ShipInfoPresenter) {
    try {
        presenter.view?.hideProgress()
    } catch (error: Exception) {
        ExceptionLogger.logException(error)
    }
}
