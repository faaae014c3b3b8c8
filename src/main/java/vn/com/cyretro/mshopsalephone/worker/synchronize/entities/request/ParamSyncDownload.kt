package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request

/**
 * AppType defaults to 0 here, not DeviceType.MOBILE as in ParamSyncChangedInfo.
 */
class ParamSyncDownload {
    var ClientID: String? = null
    var CompanyCode: String? = null
    var BranchID: String? = null
    var DeviceID: String? = null
    var LastSyncDate:String? = null
    var IsFirstSync:Boolean = false
    var ClientVersion:String? = null
    var AppType:Int = 0
    var ForceTableName:String? = null
    var SyncDownloadGroupID:Int? = null

}
