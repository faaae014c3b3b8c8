package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Dates default to null and Keyword to empty; BranchID comes from SessionCache.
 */
data class GetListSAOrderConsultantOnlineParam (
    @field:ColumnMapping(columnName = "SAOrderType") @field:SerializedName("SAOrderType") var saOrderType:Int = 0, //Đặt hàng online không có filter theo loại

    @field:ColumnMapping(columnName = "Keyword") @field:SerializedName("Keyword") val keyword:String = "",

    @field:ColumnMapping(columnName = "FromDate") @field:SerializedName("FromDate") val fromDate: Date? = null,

    @field:ColumnMapping(columnName = "ToDate") @field:SerializedName("ToDate") val toDate: Date? = null,

    @field:ColumnMapping(columnName = "PageIndex") @field:SerializedName("PageIndex") val pageIndex: Int = 1,

    @field:ColumnMapping(columnName = "PageSize") @field:SerializedName("PageSize") val pageSize: Int = 20,

    @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") val branchID:String? = SessionCache.branchId

)
