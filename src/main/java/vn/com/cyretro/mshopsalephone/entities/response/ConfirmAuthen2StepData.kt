package vn.com.cyretro.mshopsalephone.entities.response

class ConfirmAuthen2StepData {
    var AccessToken: String? = null
    var ErrorCode: Int? = null
    /**
     * Nullable; stays null if the response omits it, so check it before computing an expiry.
     */
    var ExpiresIn: Int? = null
    /**
     * Boolean flags default to false, so an omitted flag reads as false.
     */
    var HasAuthenticator: Boolean = false
    var IsAuthen: Boolean = false
    var IsReturn: Boolean = false
    var RefreshToken: String? = null
    var TokenType: String? = null
    var TwoFactor: Boolean = false
    var User: UserMISAID? = null
    var VerifyUser: VerifyUserMISAID? = null

    class VerifyUserMISAID {
        var EmailIsVerify: Boolean = false
        var IsChangePassword: Boolean = false
        var PhoneNumberIsVerify: Boolean = false
    }

    class UserMISAID {
        var Email: String? = null
        var FirstName: String? = null
        var Id: String? = null
        var LastName: String? = null
        var PhoneNumber: String? = null
        var Success: Boolean = false
    }

}
