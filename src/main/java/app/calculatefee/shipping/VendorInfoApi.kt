/*
 * Declares one suspending call that takes a vendor-info parameter and returns its response.
 */
package app.calculatefee.shipping

import vn.com.cyretro.mshopsalephone.entities.request.GetVendorInfoParam
import vn.com.cyretro.mshopsalephone.entities.response.GetVendorInfoResponse

interface VendorInfoApi {
    suspend fun getVendorInfo(param: GetVendorInfoParam): GetVendorInfoResponse
}
