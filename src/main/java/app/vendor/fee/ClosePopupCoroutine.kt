/*
 * Hides progress on the view cast to ShipInfoDetailView; a failed cast or call is only logged.
 */
package app.vendor.fee

import app.base.mvp.MvpView
import app.util.ExceptionLogger

suspend fun closePopupCoroutine(view: MvpView) {
    try {
        val detailView = view as ShipInfoDetailView
        detailView.hideProgress()
    } catch (error: Exception) {
        ExceptionLogger.logException(error)
    }
}
