/*
 * Sends one receiveCOD request built from the given RecoverDebtVendorParam; invoke suspends, so
 * callers must run it inside a coroutine.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtVendorParam
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class ReceiveCodTask(private val param: RecoverDebtVendorParam) {
    suspend operator fun invoke() =
        ApiServiceImpl.getInstance().receiveCOD(param)
}
