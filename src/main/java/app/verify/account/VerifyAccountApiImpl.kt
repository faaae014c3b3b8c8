/*
 * Implements the first verification step by passing the parameter unchanged to the shared
 * ApiServiceImpl instance and returning its response, with no mapping or error handling.
 */
package app.verify.account

import vn.com.cyretro.mshopsalephone.entities.request.VerifyAccountStep1Param
import vn.com.cyretro.mshopsalephone.entities.response.VerifyAccountStep1Response
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class VerifyAccountApiImpl : VerifyAccountApi {
    override suspend fun verifyAccountStep1(param: VerifyAccountStep1Param): VerifyAccountStep1Response {
        return ApiServiceImpl.getInstance().verifyAccountStep1(param)
    }
}
