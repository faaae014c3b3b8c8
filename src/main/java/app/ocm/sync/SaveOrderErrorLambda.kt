/*
 * Shows the generic error toast with MessageType.ERROR on the presenter's view, taking the text
 * from AppResourceManager.
 */
package app.ocm.sync

import app.resources.AppResourceManager
import app.util.ExceptionLogger
import kotlin.coroutines.Continuation
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.MessageType

/**
 * Hiển thị thông báo lỗi chung lên view.
 */
internal class SaveOrderErrorLambda(
    private val presenter: OrderSyncPresenter,
    private val continuation: Continuation<Unit>,
    private val order: SAOrder,
    private val orders: List<SAOrder>
) {
    fun invoke() {
        try {
            // With no view attached, the ?. call skips the toast. A failure in the resource lookup
            // or in the toast is logged and swallowed.
            presenter.view?.showToast(
                AppResourceManager.getInstance().getString(R.string.common_msg_error),
                MessageType.ERROR
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
