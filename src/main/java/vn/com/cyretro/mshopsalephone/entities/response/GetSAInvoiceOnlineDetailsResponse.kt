package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Code and Data are nullable, so check Success and Data before reading the invoice details.
 */
data class GetSAInvoiceOnlineDetailsResponse(
    var Code: Int? = null,
    var Data: SAInvoiceOnlineDetailsResponse? = null,
    var Success: Boolean = false
)
