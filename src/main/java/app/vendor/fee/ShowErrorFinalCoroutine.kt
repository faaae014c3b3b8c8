/*
 * Hides loading on the ShipInfoDetailView cast from the given view; failures are logged and
 * swallowed.
 */
package app.vendor.fee

import app.base.mvp.MvpView
import app.util.ExceptionLogger

suspend fun showErrorFinalCoroutine(view: MvpView) {
    try {
        val detailView = view as ShipInfoDetailView
        detailView.hideLoading()
    } catch (error: Exception) {
        ExceptionLogger.logException(error)
    }
}
