/*
 * Implements VerifyAccountApi by passing each call unchanged to the instance returned by
 * ApiServiceImpl.getInstance(). It adds no mapping or error handling, so any exception thrown by
 * the service reaches the caller.
 */
package account.verify.presenter

import vn.com.cyretro.mshopsalephone.entities.request.MISAIDLoginParam
import vn.com.cyretro.mshopsalephone.entities.request.ResendVerifyCodeParam
import vn.com.cyretro.mshopsalephone.entities.request.VerifyAccountStep2Param
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.entities.response.ResendVerifyCodeResponse
import vn.com.cyretro.mshopsalephone.entities.response.VerifyAccountStep2Response
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class VerifyAccountApiImpl : VerifyAccountApi {
	override suspend fun verifyAccountStep2(params: VerifyAccountStep2Param)
			: VerifyAccountStep2Response {
		// Looks up the instance on each call instead of keeping it in a field.
		return ApiServiceImpl.getInstance().verifyAccountStep2(params)
	}

	override suspend fun resendVerifyCode(params: ResendVerifyCodeParam)
			: ResendVerifyCodeResponse {
		return ApiServiceImpl.getInstance().resendVerifyCode(params)
	}

	override suspend fun verifyLoginMISAID(param: MISAIDLoginParam): BaseResponseModel {
		return ApiServiceImpl.getInstance().verifyLoginMISAID(param)
	}
}
