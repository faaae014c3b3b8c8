/*
 * Passes this order and the fetch coroutine's order list to that coroutine's presenter through
 * acceptOrder, and logs any exception instead of rethrowing it.
 */
package app.ocm.sync

import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

internal class ReloadOrderLambda(private val order: SAOrder, private val fetch: FetchOrderCoroutine) {
    /**
     * There is no withContext here, so this runs on the caller's dispatcher, unlike the other
     * lambdas.
     */
    suspend fun invokeSuspend() {
        try {
            fetch.presenter.acceptOrder(order, fetch.orders)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
