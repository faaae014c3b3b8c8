/*
 * Declares the suspending call that sends the first account-verification step and returns its
 * response.
 */
package app.verify.account

import vn.com.cyretro.mshopsalephone.entities.request.VerifyAccountStep1Param
import vn.com.cyretro.mshopsalephone.entities.response.VerifyAccountStep1Response

interface VerifyAccountApi {
    suspend fun verifyAccountStep1(param: VerifyAccountStep1Param): VerifyAccountStep1Response
}
