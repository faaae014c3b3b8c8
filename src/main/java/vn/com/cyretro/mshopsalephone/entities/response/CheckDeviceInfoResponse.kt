package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName

class CheckDeviceInfoResponse {
    /**
     * Non-null with a default of 0, so a missing Code reads as zero.
     */
    var Code: Int = 0
    var Environment: String? = null
    var Success: Boolean = false
    var Total: Int = 0

    /**
     * The JSON key stays "Data", so renaming this property keeps the wire name.
     */
    @SerializedName("Data")
    var deviceInfo: Data? = null

    class Data {
        var ActiveDate: String? = null
        var ApproveEmployeeID: String? = null
        var BakEditMode: Int = 0
        var BranchID: String? = null
        var CreatedBy: String? = null
        var CreatedDate: String? = null
        var DeviceName: String? = null
        var EditMode: Int = 0
        var IsAutoGenPrimaryKey: Boolean = false
        var IsResetData: Boolean = false
        var ModifiedBy: String? = null
        var ModifiedDate: String? = null
        var POSDeviceID: String? = null
        var RequestEmployeeID: String? = null
        var Status: Boolean = false
    }
}
