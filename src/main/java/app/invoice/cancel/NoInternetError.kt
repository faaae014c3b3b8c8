/*
 * Hides loading on any MvpView and shows the no-internet string as an error toast.
 */
package app.invoice.cancel

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.MessageType

/**
 * TOP-LEVEL FUNCTION: Xử lý lỗi không có internet
 */
suspend fun noInternetError(view: MvpView) {
    try {
        view.hideLoading()
        view.showToast(
            ResourceUtils.getString2(R.string.common_no_internet),
            MessageType.ERROR
        )
    } catch (e: Exception) {
        // Failures are logged, not rethrown, so the caller continues normally.
        ExceptionLogger.logException(e)
    }
}
