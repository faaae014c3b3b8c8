/*
 * Registers the device's push token. By default it sends the previous token read from the cache
 * alongside the new one.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/**
 * The oldDeviceToken default is evaluated each time an instance is built without that argument. A
 * token cached after construction is not seen by existing instances. Language defaults to vi-VN;
 * the device and app types default to 1 and 3.
 */
data class RegisterDeviceParam(
    @field:ColumnMapping(columnName = "Language") @field:SerializedName("Language") var language: String? = "vi-VN",
    //old token in cache
    @field:ColumnMapping(columnName = "OldDeviceToken") @field:SerializedName("OldDeviceToken") var oldDeviceToken: String? = MISACache.getInstance().getString("KEY_DEVICE_TOKEN"),
    @field:ColumnMapping(columnName = "DeviceToken") @field:SerializedName("DeviceToken") var deviceToken: String? = null,
    @field:ColumnMapping(columnName = "DeviceType") @field:SerializedName("DeviceType") var deviceType: Int = 1,
    @field:ColumnMapping(columnName = "AppType") @field:SerializedName("AppType") var appType: Int = 3
)
