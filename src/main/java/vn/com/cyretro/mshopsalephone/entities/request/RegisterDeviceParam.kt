package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/**
 * Defaults are evaluated at each construction, so OldDeviceToken reads the cache every time.
 */
data class RegisterDeviceParam(
    var Language: String? = "vi-VN",
    //old token in cache
    var OldDeviceToken: String? = MISACache.getInstance().getString("KEY_DEVICE_TOKEN"),
    var DeviceToken: String? = null,
    var DeviceType: Int = 1,
    var AppType: Int = 3
)
