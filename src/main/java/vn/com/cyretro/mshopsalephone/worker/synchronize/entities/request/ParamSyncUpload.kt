/*
 * Data class carrying one upload: the upload data as a string plus branch, company, client id,
 * client version and client type. The @field: targets put the annotations on the backing fields,
 * which is where Gson reads SerializedName.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.enums.ApplicationType

data class ParamSyncUpload(
        @field:ColumnMapping(columnName = "UploadData") @field:SerializedName("UploadData") var uploadData: String? = null,
        @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") var branchID: String? = null,
        @field:ColumnMapping(columnName = "CompanyCode") @field:SerializedName("CompanyCode") var companyCode: String? = null,
        @field:ColumnMapping(columnName = "ClientID") @field:SerializedName("ClientID") var clientID: String? = null,
        @field:ColumnMapping(columnName = "ClientVersion") @field:SerializedName("ClientVersion") var clientVersion:String? = null,
        @field:ColumnMapping(columnName = "ClientType") @field:SerializedName("ClientType") var clientType: Int? = ApplicationType.Android_Sale.value)
