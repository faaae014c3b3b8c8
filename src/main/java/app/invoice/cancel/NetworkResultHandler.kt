/*
 * Maps a DeliveryBL result onto view state: success starts loading, not-logged-in hides loading
 * and shows a no-internet error toast, and every other result completes loading.
 */
package app.invoice.cancel

import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.enums.MessageType

/**
 * TOP-LEVEL FUNCTION: Cập nhật view theo kết quả trả về
 */
suspend fun networkResultHandler(
    view: SAInvoicePresenterView,
    result: DeliveryBL.Result<*>
) {
    try {
        when (result) {
            is DeliveryBL.Result.Success -> {
                view.onLoadStart()
            }

            is DeliveryBL.Result.NotLoggedIn -> {
                view.hideLoading()
                view.showToast(
                    ResourceUtils.getString2(R.string.common_no_internet),
                    MessageType.ERROR
                )
            }

            else -> {
                view.onLoadComplete()
            }
        }
    } catch (e: Exception) {
        // Exceptions from the view calls are logged and swallowed, so callers never see them.
        ExceptionLogger.logException(e)
    }
}
