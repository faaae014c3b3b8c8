package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request

import sync.model.DataType
import sync.model.DeviceType

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.base.SyncDownloadGroupLastSyncDateBase

/**
 * Unless set, appType sends the MOBILE device type and syncBusinessType the ALL data type.
 */
class ParamSyncChangedInfo {
    var branchID: String? = null
    var companyCode: String? = null
    var createdDate: Date? = null
    var listSyncDownloadGroupLastSyncDate:List<SyncDownloadGroupLastSyncDateBase>? = null
    var clientVersion:String? = null
    var appType:Int = DeviceType.MOBILE.value
    var ForceTableName:String? = null
    var syncBusinessType:Int =  DataType.ALL.value
}
