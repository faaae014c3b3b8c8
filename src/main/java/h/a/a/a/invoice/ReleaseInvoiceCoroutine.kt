/*
 * Hides the loading indicator on the held view, which must be a SaleInvoiceDialogView for the call
 * to succeed.
 */
package h.a.a.a.invoice

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope

class ReleaseInvoiceCoroutine(
    private val scope: CoroutineScope,
    private val view: MvpView
) {
    fun run() {
        try {
            (view as SaleInvoiceDialogView).hideLoading()

        } catch (e: Exception) {
            // A failed cast or hideLoading error is logged here and never rethrown.
            ExceptionLogger.logException(e)
        }
    }
}
