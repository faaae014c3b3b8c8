/*
 * Casts the view to ShipInfoDetailView and hides loading, logging rather than throwing any
 * failure.
 */
package app.vendor.fee

import app.base.mvp.MvpView
import app.util.ExceptionLogger

suspend fun showErrorRetryCoroutine(view: MvpView) {
    try {
        (view as ShipInfoDetailView).hideLoading()
    } catch (error: Exception) {
        ExceptionLogger.logException(error)
    }
}
