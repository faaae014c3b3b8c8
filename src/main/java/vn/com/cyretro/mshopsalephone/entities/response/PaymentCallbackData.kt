package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Every field is a nullable String that starts as null, including the ids and Token.
 */
class PaymentCallbackData() {
    var BranchID: String? = null
    var CompanyCode: String? = null
    var Data: String? = null
    var ProviderCode: String? = null
    var ProviderTransactionId: String? = null
    var Room: String? = null
    var Token: String? = null
    var TransactionId: String? = null
}
