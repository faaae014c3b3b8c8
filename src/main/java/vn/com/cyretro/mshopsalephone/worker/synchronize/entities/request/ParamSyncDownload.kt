package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * AppType defaults to 0 here, not DeviceType.MOBILE as in ParamSyncChangedInfo.
 */
class ParamSyncDownload {
    var clientID: String? = null
    var companyCode: String? = null
    var branchID: String? = null
    var deviceID: String? = null
    var lastSyncDate:String? = null
    var isFirstSync:Boolean = false
    var clientVersion:String? = null
    var appType:Int = 0
    var forceTableName:String? = null
    var syncDownloadGroupID:Int? = null

}
