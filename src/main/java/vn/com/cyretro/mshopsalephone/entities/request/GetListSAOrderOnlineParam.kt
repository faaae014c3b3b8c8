package vn.com.cyretro.mshopsalephone.entities.request

import java.util.Date

/**
 * PageIndex starts at 1. SAOrderType is the only field that can change after construction.
 */
data class GetListSAOrderOnlineParam(
    var SAOrderType: Int = 0,
    val Keyword: String? = "",
    val FromDate: Date? = null,
    val ToDate: Date? = null,
    val PageIndex: Int = 1,
    val PageSize: Int = 20
)
