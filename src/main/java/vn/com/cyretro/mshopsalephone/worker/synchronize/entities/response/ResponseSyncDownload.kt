/*
 * Holds one download-sync reply, each field bound by Gson and by ColumnMapping to the same
 * capitalised key.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ResponseSyncDownload {

    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success = false
    /**
     * Total, GroupID and Code are nullable, so a missing key leaves null rather than 0.
     */
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
    @ColumnMapping(columnName = "GroupID")
    @SerializedName("GroupID")
    var groupID: Int? = null
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    /**
     * Data stays a plain string; its records are not parsed here.
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: String? = null
    @ColumnMapping(columnName = "Environment")
    @SerializedName("Environment")
    var environment: String? = null
    @ColumnMapping(columnName = "LastSyncDate")
    @SerializedName("LastSyncDate")
    var lastSyncDate: String? = null
}
