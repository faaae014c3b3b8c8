/*
 * Holds the filters for an order sync request: a list of order numbers, an optional date range,
 * company, channel and branch codes and a sync type. Each property uses one name for both its Gson
 * JSON key and its ColumnMapping column.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
class SyncSAOrderFromOCMParam(
        @field:ColumnMapping(columnName = "ListOrderNo") @field:SerializedName("ListOrderNo") var listOrderNo: ArrayList<String> = ArrayList(),
        @field:ColumnMapping(columnName = "FromDate") @field:SerializedName("FromDate") var fromDate: Date? = null,
        @field:ColumnMapping(columnName = "ToDate") @field:SerializedName("ToDate") var toDate: Date? = null,
        @field:ColumnMapping(columnName = "CompanyCode") @field:SerializedName("CompanyCode") var companyCode: String? = null,
        @field:ColumnMapping(columnName = "OCMChannelID") @field:SerializedName("OCMChannelID") var ocmChannelID: String? = null,
        @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") var branchID: String? = null,
        @field:ColumnMapping(columnName = "TypeSync") @field:SerializedName("TypeSync") var typeSync: Int? = null
) : Parcelable
