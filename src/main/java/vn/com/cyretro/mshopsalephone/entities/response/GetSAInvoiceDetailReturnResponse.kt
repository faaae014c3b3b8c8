package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Code and Total default to 0 and Success to false, so an unset response reads as a failure.
 */
class GetSAInvoiceDetailReturnResponse {
    var Code: Int = 0
    var Data: GetSAInvoiceDetailReturnData? = null
    var Success: Boolean = false
    var Total: Int = 0
}
