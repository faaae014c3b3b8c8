/*
 * Loads lists of failure or rejection reasons, each from its own source, on the calling
 * coroutine's context, then hands each list to the view on the main thread. Each method fetches
 * first and switches to Dispatchers.Main only for the view call, where an exception is logged
 * rather than rethrown.
 */
package app.delivery.invoice.detail

import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class CustomerRepository {

    /**
     * Both the network call and the view call are covered, so this method returns normally after
     * logging any exception.
     */
    private suspend fun fetchSendoReasons() {
        try {
            val list = ApiServiceImpl.api.getFailureReasonFromSendo()
                .data
            withContext(Dispatchers.Main) {
                try {
                    view?.showSendoFailures(list)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Unlike the Sendo fetch, an exception from the network call here is not caught and reaches
     * the caller.
     */
    private suspend fun fetchLazadaReasons() {
        val list = ApiServiceImpl.api.getFailureReasonFromLazada()
            .data
        withContext(Dispatchers.Main) {
            try {
                view?.showLazadaFailures(list)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    private suspend fun fetchShopReasons() {
        // Any exception thrown while loading this list also reaches the caller, since only the
        // view call below is wrapped.
        val list = loadCardList()
        withContext(Dispatchers.Main) {
            try {
                view?.showRejectOrderDialog(
                    OrderService.instance.getCurrentSetting(),
                    orderValue, list
                )
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
