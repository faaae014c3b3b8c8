/*
 * Passes both suspending calls straight to the ApiServiceImpl singleton with the same arguments
 * and returns its nullable responses unchanged.
 */
package vn.com.cyretro.mshopsalephone.view.forgetpassword

import vn.com.cyretro.mshopsalephone.entities.response.CheckCompanyExitsResponse
import vn.com.cyretro.mshopsalephone.entities.response.ForgetPasswordResponse
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class ForgetPasswordServiceImpl : ForgetPasswordService {

    /**
     * Gets the singleton on each call instead of keeping a reference.
     */
    override suspend fun forgetPassword(companyCode: String, username: String): ForgetPasswordResponse? = ApiServiceImpl.getInstance().forgetPassword(companyCode, username)

    override suspend fun checkCompanyExists(companyCode: String): CheckCompanyExitsResponse? = ApiServiceImpl.getInstance().checkCompanyExists(companyCode)
}
