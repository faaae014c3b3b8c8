/*
 * Asks the view, cast to InvoiceView, to refresh its invoice, and logs any exception instead of
 * propagating it, including a failed cast.
 */
package app.invoice.save

import app.base.mvp.MvpView
import app.util.ExceptionLogger

internal class PostSaveRefreshTask(private val view: MvpView) {
    fun run() {
        try {
            (view as InvoiceView).refreshInvoice()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
