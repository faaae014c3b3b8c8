/*
 * Hides the loading indicator and opens the order editor for the given order. Without a view
 * nothing happens, and exceptions are only logged.
 */
package app.ocm.sync

import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

internal class ShowLoadedLambda(
    private val presenter: OrderSyncPresenter,
    private val order: SAOrder,
) {
    operator fun invoke() {
        try {
            presenter.view?.hideLoading()
            presenter.view?.openOrderEditor(order)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
