/*
 * Shows the invoice list view's loading indicator and logs any exception, such as a failed cast.
 */
package app.enummap.phoneresult

import app.base.mvp.MvpView
import app.util.ExceptionLogger

internal suspend fun refreshInvoiceCoroutine(view: MvpView) {
    try { (view as InvoiceListView).showLoading() } catch (e: Exception) { ExceptionLogger.logException(e) }
}
