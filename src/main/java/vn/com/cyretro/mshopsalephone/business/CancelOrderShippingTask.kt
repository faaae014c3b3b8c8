/*
 * Wraps one cancelOrderShipping API call; invoke suspends, so it must be called from a coroutine,
 * and it forwards the stored param unchanged.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.request.CancelOrderShippingParam
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class CancelOrderShippingTask(private val param: CancelOrderShippingParam) {
    suspend operator fun invoke() =
        ApiServiceImpl.getInstance().cancelOrderShipping(param)
}
