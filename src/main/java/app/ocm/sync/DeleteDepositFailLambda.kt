/*
 * Shows the deposit-deletion failure toast on the view of the caller's presenter, and logs any
 * exception instead of rethrowing it.
 */
package app.ocm.sync

import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

/**
 * Hiển thị thông báo xoá đơn cọc thất bại.
 */
internal class DeleteDepositFailLambda(
    private val statusCheck: OrderStatusCheckLambda
) {
    fun invoke() {
        try {
            val view = statusCheck.presenter.view
            // A null view or a view that is not an OrderView skips the toast.
            if (view is OrderView) {
                view.showToast(ResourceUtils.getString(R.string.msg_delete_deposit_fail))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
