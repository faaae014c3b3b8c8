/*
 * Device check reply: the envelope's Code, Success, Environment and Total sit beside a Data object
 * that describes one POS device record, with its branch, requester, approver, audit stamps and
 * status. Numbers and flags here use non-null types that default to 0 or false, so an absent key
 * reads the same as a real zero or false.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CheckDeviceInfoResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int = 0
    @ColumnMapping(columnName = "Environment")
    @SerializedName("Environment")
    var environment: String? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int = 0

    /**
     * Read from the Data key under a different property name. Unlike its siblings it has no
     * ColumnMapping, so only the Gson key ties it to the payload.
     */
    @SerializedName("Data")
    var deviceInfo: Data? = null

    class Data {
        @ColumnMapping(columnName = "ActiveDate")
        @SerializedName("ActiveDate")
        var activeDate: String? = null
        @ColumnMapping(columnName = "ApproveEmployeeID")
        @SerializedName("ApproveEmployeeID")
        var approveEmployeeID: String? = null
        /**
         * BakEditMode and EditMode are kept as raw ints, read as 0 when absent, and this class
         * does not interpret them.
         */
        @ColumnMapping(columnName = "BakEditMode")
        @SerializedName("BakEditMode")
        var bakEditMode: Int = 0
        @ColumnMapping(columnName = "BranchID")
        @SerializedName("BranchID")
        var branchID: String? = null
        @ColumnMapping(columnName = "CreatedBy")
        @SerializedName("CreatedBy")
        var createdBy: String? = null
        /**
         * Dates arrive as strings and are not parsed here, so any parsing is left to the caller.
         */
        @ColumnMapping(columnName = "CreatedDate")
        @SerializedName("CreatedDate")
        var createdDate: String? = null
        @ColumnMapping(columnName = "DeviceName")
        @SerializedName("DeviceName")
        var deviceName: String? = null
        @ColumnMapping(columnName = "EditMode")
        @SerializedName("EditMode")
        var editMode: Int = 0
        @ColumnMapping(columnName = "IsAutoGenPrimaryKey")
        @SerializedName("IsAutoGenPrimaryKey")
        var isAutoGenPrimaryKey: Boolean = false
        @ColumnMapping(columnName = "IsResetData")
        @SerializedName("IsResetData")
        var isResetData: Boolean = false
        @ColumnMapping(columnName = "ModifiedBy")
        @SerializedName("ModifiedBy")
        var modifiedBy: String? = null
        @ColumnMapping(columnName = "ModifiedDate")
        @SerializedName("ModifiedDate")
        var modifiedDate: String? = null
        @ColumnMapping(columnName = "POSDeviceID")
        @SerializedName("POSDeviceID")
        var posDeviceID: String? = null
        @ColumnMapping(columnName = "RequestEmployeeID")
        @SerializedName("RequestEmployeeID")
        var requestEmployeeID: String? = null
        @ColumnMapping(columnName = "Status")
        @SerializedName("Status")
        var status: Boolean = false
    }
}
