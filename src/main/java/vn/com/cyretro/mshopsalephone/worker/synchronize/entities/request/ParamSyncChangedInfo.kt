/*
 * Request body asking which tables changed, scoped by company and branch and carrying the last
 * sync date for each download group.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import sync.model.DataType
import sync.model.DeviceType

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.base.SyncDownloadGroupLastSyncDateBase

class ParamSyncChangedInfo {
    var branchID: String? = null
    var companyCode: String? = null
    var createdDate: Date? = null
    var listSyncDownloadGroupLastSyncDate:List<SyncDownloadGroupLastSyncDateBase>? = null
    var clientVersion:String? = null
    /**
     * Defaults to the mobile device type and, below, to all business data, so callers change these
     * only to narrow the request.
     */
    var appType:Int = DeviceType.MOBILE.value
    /**
     * Only ForceTableName has an explicit serialized name; the other fields are named by their
     * properties.
     */
    @ColumnMapping(columnName = "ForceTableName")
    @SerializedName("ForceTableName")
    var forceTableName:String? = null
    var syncBusinessType:Int =  DataType.ALL.value
}
