/*
 * Hides loading on the invoice list view and shows the no-internet message.
 */
package app.enummap.phoneresult

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

internal suspend fun noInternetCoroutine(view: MvpView) {
    // If the cast or a view call throws, the exception is logged.
    try {
        (view as InvoiceListView).hideLoading()
        view.showErrorMessage(ResourceUtils.getString2(R.string.common_no_internet))
    } catch (e: Exception) { ExceptionLogger.logException(e) }
}
