/*
 * Carries a logout event: the employee data under Data plus DeviceID and Room, each bound to one
 * name. Private setters leave these properties read-only to other code.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class LogoutEventInfo {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: EmployeeSocket? = null
        private set
    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null
        private set
    @ColumnMapping(columnName = "Room")
    @SerializedName("Room")
    var room: String? = null
        private set
}
