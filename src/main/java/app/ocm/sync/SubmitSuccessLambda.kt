/*
 * On the main dispatcher, hides loading on the presenter's current view and, when the save-warning
 * result has a non-null lotResult, opens the payment dialog with the submitted order and that
 * lotResult.
 */
package app.ocm.sync

import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.OrderService

/**
 * ShowPaymentDialog with order, lotResult
 */
internal class SubmitSuccessLambda(
    private val presenter: OrderSyncPresenter,
    private val submit: SubmitOrderCoroutine,
    private val result: OrderService.OrderResult<*>
) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.Main) {
            try {
                // A null view skips both calls. If the result is not an OrderSaveWarning, the cast
                // throws, and the exception is caught and logged.
                val view = presenter.viewOf()
                view?.hideLoading()
                (result as OrderService.OrderResult.OrderSaveWarning).lotResult?.let { view?.showPaymentDialog(submit.order, it) }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }
}
