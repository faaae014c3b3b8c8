/*
 * Describes a POS device record as read from JSON. The reset flag is kept as an Int and exposed as
 * a Boolean through isResetData().
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class DeviceInfo {

    @SerializedName("Status")
    var status: Int = 0

    @SerializedName("POSDeviceID")
    var posDeviceID: String = ""

    @SerializedName("DeviceName")
    var deviceName: String = ""

    @SerializedName("BranchID")
    var branchID: String = ""

    @SerializedName("IsResetData")
    @ColumnMapping(columnName = "IsResetData")
    var isResetData: Int = 0

    /**
     * Any nonzero value counts as a reset, so both 1 and 2 return true, and only 0 returns false.
     */
    fun isResetData(): Boolean {
        return isResetData != 0
    }
}
