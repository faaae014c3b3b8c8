/*
 * When invoked, sends the given CreateShippingParam to the shared ApiServiceImpl createShipping
 * call and returns its result unchanged.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.request.CreateShippingParam
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class ShippingCreateCall(private val param: CreateShippingParam) {
    suspend operator fun invoke() =
        ApiServiceImpl.getInstance()
            .createShipping(param)
}
