/*
 * Hides loading on the view cast to ShipInfoDetailView, logging any exception, including a failed
 * cast.
 */
package app.vendor.fee

import app.base.mvp.MvpView
import app.util.ExceptionLogger

suspend fun showErrorCoroutine(view: MvpView) {
    try {
        val detailView = view as ShipInfoDetailView
        detailView.hideLoading()
    } catch (error: Exception) {
        ExceptionLogger.logException(error)
    }
}
