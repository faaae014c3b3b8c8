/*
 * Suspending login contract that takes a device id, a RequestLoginParam and an optional Activity,
 * and returns the server's ResponseLoginObject.
 */
package app.login.remote

import android.app.Activity
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.RequestLoginParam
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject

interface LoginService {
    suspend fun login(
        androidId: String,
        request: RequestLoginParam,
        activity: Activity?
    ): ResponseLoginObject
}
