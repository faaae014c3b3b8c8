/*
 * Registers the device token with the server and keeps it in the local cache only when the server
 * reports success.
 */
package vn.com.cyretro.mshopsalephone.view.main

import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.request.RegisterDeviceParam
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

suspend fun MainPresenterImpl.registerDeviceCoroutine(deviceToken: String) {
    try {
        val response =
            ApiServiceImpl.instance.registerDevice(RegisterDeviceParam(deviceToken = deviceToken))
        if (response.success) {
            // The unregister call later sends the token stored under this key to the server.
            MISACache.getInstance().putString("KEY_DEVICE_TOKEN", deviceToken)
        }
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
