/*
 * Shows the delete-deposit failure message on the parent presenter's view, if one is attached. Any
 * exception while doing so is logged and not rethrown.
 */
package app.delivery.invoice.detail

import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.R

/**
 * When delete deposit fails: show error.
 */
private class DeleteDepositFailLambda(
    private val parent: DeliveryInvoicePresenter.OrderRejectCoroutine
) {
    suspend fun invoke(scope: CoroutineScope) {
        try {
            val view = parent.getPresenter().getView()
            if (view != null) {
                view.showErrorMessage(ResourceUtils.getString2(R.string.msg_delete_deposit_fail))
            }
        } catch (e: Exception) {
            // Failures are only logged, so the caller never sees them.
            ExceptionLogger.logException(e)
        }
    }
}
