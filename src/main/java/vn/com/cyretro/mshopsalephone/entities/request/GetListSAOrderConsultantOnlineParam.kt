package vn.com.cyretro.mshopsalephone.entities.request

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Dates default to null and Keyword to empty; BranchID comes from SessionCache.
 */
data class GetListSAOrderConsultantOnlineParam (
    var SAOrderType:Int = 0, //Đặt hàng online không có filter theo loại

    val Keyword:String = "",

    val FromDate: Date? = null,

    val ToDate: Date? = null,

    val PageIndex: Int = 1,

    val PageSize: Int = 20,

    val BranchID:String? = SessionCache.branchId

)
