/*
 * Declares two suspending network calls, one for password reset and one for company lookup. Both
 * return nullable responses, so callers must run them in a coroutine.
 */
package vn.com.cyretro.mshopsalephone.view.forgetpassword

import vn.com.cyretro.mshopsalephone.entities.response.CheckCompanyExitsResponse
import vn.com.cyretro.mshopsalephone.entities.response.ForgetPasswordResponse

interface ForgetPasswordService {
    suspend fun forgetPassword(companyCode: String, username: String): ForgetPasswordResponse?
    suspend fun checkCompanyExists(companyCode: String): CheckCompanyExitsResponse?
}
