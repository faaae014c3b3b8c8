/*
 * Hides the invoice list view's loading indicator and shows the common error message text.
 */
package app.enummap.phoneresult

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

internal suspend fun fallbackErrorCoroutine(view: MvpView) {
    // Any exception, including a failed cast, is logged instead of propagating.
    try {
        (view as InvoiceListView).hideLoading()
        view.showErrorMessage(ResourceUtils.getString2(R.string.common_msg_error))
    } catch (e: Exception) { ExceptionLogger.logException(e) }
}
