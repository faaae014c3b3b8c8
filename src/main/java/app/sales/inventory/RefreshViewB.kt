/*
 * Casts the view to SaleInvoiceListView and hides loading; a null or other view throws, which is
 * logged.
 */
package app.sales.inventory

import app.base.mvp.MvpView
import app.util.ExceptionLogger

class RefreshViewB(private val view: MvpView?) {
    suspend operator fun invoke() {
        try {
            (view as SaleInvoiceListView).hideLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
