package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Data defaults to true, so a response that omits Data reads as true.
 */
data class CheckIsDebtClearingInvoiceResponse(
    var Code: Int? = 0,
    var Total: Int? = 0,
    var Success: Boolean = false,
    var Data: Boolean = true
)
