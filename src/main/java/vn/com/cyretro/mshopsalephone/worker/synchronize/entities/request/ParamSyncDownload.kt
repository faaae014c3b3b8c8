/*
 * Parameters for downloading sync data for one client, company, branch and device, starting from a
 * last-sync date kept as a string. Each field is bound to a PascalCase name for both Gson and
 * ColumnMapping.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ParamSyncDownload {
    @ColumnMapping(columnName = "ClientID")
    @SerializedName("ClientID")
    var clientID: String? = null
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null
    @ColumnMapping(columnName = "LastSyncDate")
    @SerializedName("LastSyncDate")
    var lastSyncDate:String? = null
    /**
     * Defaults to false, so a caller must set it explicitly for a first sync.
     */
    @ColumnMapping(columnName = "IsFirstSync")
    @SerializedName("IsFirstSync")
    var isFirstSync:Boolean = false
    @ColumnMapping(columnName = "ClientVersion")
    @SerializedName("ClientVersion")
    var clientVersion:String? = null
    @ColumnMapping(columnName = "AppType")
    @SerializedName("AppType")
    var appType:Int = 0
    @ColumnMapping(columnName = "ForceTableName")
    @SerializedName("ForceTableName")
    var forceTableName:String? = null
    /**
     * Nullable, so the group can stay null instead of defaulting to zero the way appType does.
     */
    @ColumnMapping(columnName = "SyncDownloadGroupID")
    @SerializedName("SyncDownloadGroupID")
    var syncDownloadGroupID:Int? = null

}
