package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Amount is held as a String, so it needs parsing before arithmetic; only TransactionStatus is
 * numeric.
 */
class OrderOnline_MISAPaymentCallBackData() {
    var Amount: String? = null
    var Code: String? = null
    var OrderID: String? = null
    var OrderType: String? = null
    var RefID: String? = null
    var RefNo: String? = null
    var Signature: String? = null
    var StatusCode: String? = null
    var TransactionID: String? = null
    var TransactionStatus: Int? = null
}
