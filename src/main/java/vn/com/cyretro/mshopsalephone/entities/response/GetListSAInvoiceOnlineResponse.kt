package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.SummaryData

/**
 * Every field has a default, which gives this data class a no-argument constructor for
 * deserialization.
 */
data class GetListSAInvoiceOnlineResponse(
    var Code: Int? = null,
    var Data: List<SAInvoiceOnlineResponse> ?= null,
    var SummaryData: SummaryData? = null,
    var Success: Boolean = false
)
