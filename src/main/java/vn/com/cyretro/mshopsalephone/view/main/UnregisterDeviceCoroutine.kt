/*
 * Clears the logged-in flag on the main thread, then asks the server to unregister the cached
 * device token.
 */
package vn.com.cyretro.mshopsalephone.view.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.request.RegisterDeviceParam
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

suspend fun MainPresenterImpl.unregisterDeviceCoroutine() {
    try {
        withContext(Dispatchers.Main) {
            resetSyncFlagCoroutine()
        }
        // Sends the token that registration last cached, without checking the response; an
        // exception from either step is logged.
        ApiServiceImpl.instance.unRegisterDevice(RegisterDeviceParam(deviceToken = MISACache.getInstance().getString("KEY_DEVICE_TOKEN")))
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
