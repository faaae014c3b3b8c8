package app.login.remote

import android.app.Activity
import vn.com.cyretro.mshopsalephone.worker.network.authentication.AuthenticationService
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.RequestLoginParam
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject

class LoginServiceImpl : LoginService {

    override suspend fun login(
        androidId: String,
        request: RequestLoginParam,
        activity: Activity?
    ): ResponseLoginObject {
        // Only the request's company code, user name and password reach the authentication call.
        // The androidId parameter is not forwarded.
        val service = AuthenticationService.service
        return service.login(
            request.companyCode,
            request.username,
            request.password,
            activity
        )
    }
}
