/*
 * Describes a paged search for sale orders by type, keyword and optional date range, with every
 * value mapped by name to a procedure column and a JSON key.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * saOrderType is the only var, so it can be changed on an existing instance. Paging defaults to
 * page 1 with 20 rows.
 */
data class GetListSAOrderOnlineParam(
    @field:ColumnMapping(columnName = "SAOrderType") @field:SerializedName("SAOrderType") var saOrderType: Int = 0,
    @field:ColumnMapping(columnName = "Keyword") @field:SerializedName("Keyword") val keyword: String? = "",
    @field:ColumnMapping(columnName = "FromDate") @field:SerializedName("FromDate") val fromDate: Date? = null,
    @field:ColumnMapping(columnName = "ToDate") @field:SerializedName("ToDate") val toDate: Date? = null,
    @field:ColumnMapping(columnName = "PageIndex") @field:SerializedName("PageIndex") val pageIndex: Int = 1,
    @field:ColumnMapping(columnName = "PageSize") @field:SerializedName("PageSize") val pageSize: Int = 20
)
