/*
 * Casts the view to InvoiceListCallback and reloads its list; any exception, including a failed
 * cast, is only logged.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import app.base.mvp.MvpView
import app.util.ExceptionLogger

internal suspend fun closeInvoiceCoroutine(view: MvpView) {
    try {
        (view as InvoiceListCallback).reloadList()
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
