package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.RevenueReportItem

/**
 * Same shape as the order list response, but SummaryData holds inventory-item totals.
 */
data class GetRevenueByInventoryItemResponse(
    var Code: Int? = 0,
    val Data: List<RevenueReportItem>? = emptyList(),
    val Total: Int? = 0,
    val Success: Boolean? = false,
    var SummaryData: GetRevenueByInventoryItemSummaryData? = null
)
