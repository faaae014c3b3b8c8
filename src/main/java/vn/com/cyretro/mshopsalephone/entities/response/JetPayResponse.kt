package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Only Success is non-null, starting as false; every other field, including Amount as a Double,
 * stays null unless set.
 */
class JetPayResponse() {

    var Amount: Double? = null
    var AppTransId: String? = null
    var ErrorCode: String? = null
    var ErrorMessage: String? = null
    var ErrorType: Int? = null
    var ErrorTypeMessage: String? = null
    var Id: String? = null
    var OrderId: String? = null
    var ReSendRequestCount: Int? = null
    var ReturnData: String? = null
    var ReturnMessage: String? = null
    var Signature: String? = null
    var Status: String? = null
    var StatusMessage: String? = null
    var Success: Boolean = false
    var TransStatus: Int? = null
    var UrlCheckout: String? = null
    var access_token: String? = null
    var expires_in: String? = null
    var scope: String? = null
    var token_type: String? = null

}
