/*
 * Shows the loading indicator of a view that is expected to be a SaleInvoiceListener.
 */
package app.sale.takemoney

import app.base.mvp.MvpView
import app.util.ExceptionLogger

class ReloadAfterSaveC(private val view: MvpView) {
    fun run() {
        try {
            (view as SaleInvoiceListener).showLoading()
        } catch (e: Exception) {
            // A failed cast or call is logged, not rethrown.
            ExceptionLogger.logException(e)
        }
    }
}
