package vn.com.cyretro.mshopsalephone.entities.request

import java.util.Date

/**
 * PageIndex has no default and must be passed. PageSize falls back to 20 when omitted.
 */
class GetInvoiceForExchangeParam(
    val KeySearch: String?,
    val BranchID: String?,
    val CashierID: String?,
    val FromDate: Date?,
    val ToDate: Date?,
    val PageIndex: Int,
    val PageSize: Int = 20
)
