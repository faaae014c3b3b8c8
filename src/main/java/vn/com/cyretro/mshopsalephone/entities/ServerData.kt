/*
 * Wraps an order notification payload together with a device ID and a room, mapped from the Data,
 * DeviceID and Room keys.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ServerData {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: SAOrderNotiData? = null
    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null
    @ColumnMapping(columnName = "Room")
    @SerializedName("Room")
    var room: String? = null
}
