package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request

import vn.com.cyretro.mshopsalephone.enums.ApplicationType

/**
 * Data class, so equality and copy cover every field; ClientType defaults to Android_Sale.
 */
data class ParamSyncUpload(
        var UploadData: String? = null,
        var BranchID: String? = null,
        var CompanyCode: String? = null,
        var ClientID: String? = null,
        var ClientVersion:String? = null,
        var ClientType: Int? = ApplicationType.Android_Sale.value)
