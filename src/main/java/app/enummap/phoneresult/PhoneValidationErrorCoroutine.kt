/*
 * Hides the invoice list view's loading indicator and shows the phone number validation error.
 */
package app.enummap.phoneresult

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

internal suspend fun phoneValidationErrorCoroutine(view: MvpView) {
    // A failed cast or view call is logged, not rethrown.
    try {
        (view as InvoiceListView).hideLoading()
        view.showErrorMessage(ResourceUtils.getString2(R.string.verify_information_validate_phone_number))
    } catch (e: Exception) { ExceptionLogger.logException(e) }
}
