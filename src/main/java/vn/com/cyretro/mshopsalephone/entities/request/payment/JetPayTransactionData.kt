package vn.com.cyretro.mshopsalephone.entities.request.payment

/**
 * Every field starts null, so a new instance carries no amount or reference.
 */
class JetPayTransactionData {
    var Amount: Double? = null
    var RefID: String? =null
    var RefNo: String? =null
}
