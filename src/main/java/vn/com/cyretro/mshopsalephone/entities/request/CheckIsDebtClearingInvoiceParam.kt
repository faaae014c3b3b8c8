package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Holds a single RefID, which stays null until the caller sets it.
 */
class CheckIsDebtClearingInvoiceParam {
    var RefID:String? = null
}
