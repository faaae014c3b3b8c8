/*
 * Hides the invoice list view's loading indicator and shows the duplicate phone number error.
 */
package app.enummap.phoneresult

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

internal suspend fun duplicatePhoneCoroutine(view: MvpView) {
    // A failed cast or view call is logged and not rethrown.
    try {
        (view as InvoiceListView).hideLoading()
        view.showErrorMessage(ResourceUtils.getString2(R.string.add_customer_customer_duplicate_phone_number))
    } catch (e: Exception) { ExceptionLogger.logException(e) }
}
