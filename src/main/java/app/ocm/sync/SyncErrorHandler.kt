/*
 * Hides the presenter's loading indicator and shows the generic error message. Any exception
 * raised by the view calls is logged instead of thrown.
 */
package app.ocm.sync

import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

internal fun OrderSyncPresenter.handleSyncError() {
        try {
            viewOf()?.hideLoading()
            viewOf()?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
