/*
 * Implements VendorInfoApi by forwarding each request to the shared ApiServiceImpl instance, and
 * because the call suspends it must run inside a coroutine.
 */
package app.calculatefee.shipping

import vn.com.cyretro.mshopsalephone.entities.request.GetVendorInfoParam
import vn.com.cyretro.mshopsalephone.entities.response.GetVendorInfoResponse
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class VendorInfoRepository : VendorInfoApi {
    override suspend fun getVendorInfo(param: GetVendorInfoParam): GetVendorInfoResponse {
        return ApiServiceImpl.getInstance().getVendorInfo(param)
    }
}
