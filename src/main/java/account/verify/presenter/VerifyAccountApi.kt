/*
 * Suspend calls for the verification step: submitting the code, resending it, and the login check,
 * each returning the response model for its request.
 */
package account.verify.presenter

import vn.com.cyretro.mshopsalephone.entities.request.MISAIDLoginParam
import vn.com.cyretro.mshopsalephone.entities.request.ResendVerifyCodeParam
import vn.com.cyretro.mshopsalephone.entities.request.VerifyAccountStep2Param
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.entities.response.ResendVerifyCodeResponse
import vn.com.cyretro.mshopsalephone.entities.response.VerifyAccountStep2Response

interface VerifyAccountApi {
    /**
     * Must be called from a coroutine or another suspend function.
     */
    suspend fun verifyAccountStep2(params: VerifyAccountStep2Param): VerifyAccountStep2Response
    suspend fun resendVerifyCode(params: ResendVerifyCodeParam): ResendVerifyCodeResponse
    suspend fun verifyLoginMISAID(param: MISAIDLoginParam): BaseResponseModel
}
