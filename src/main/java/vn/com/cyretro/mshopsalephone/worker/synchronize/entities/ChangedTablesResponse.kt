/*
 * Holds a change notice: an integer list under Data plus the sending DeviceID and Room, with each
 * field bound to one name for both Gson and ColumnMapping.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ChangedTablesResponse {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: List<Int>?= null
    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null
    @ColumnMapping(columnName = "Room")
    @SerializedName("Room")
    var room: String? = null
}
