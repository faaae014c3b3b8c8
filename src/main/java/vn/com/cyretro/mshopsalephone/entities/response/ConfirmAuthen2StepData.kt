/*
 * Payload of a two-step sign-in confirmation. It holds the token fields AccessToken, RefreshToken,
 * TokenType and ExpiresIn, a set of flags, an ErrorCode, and two nested objects: User with the
 * account's contact details and VerifyUser with its verification flags. It is parsed as the Data
 * of ConfirmAuthen2StepResponse. Every flag defaults to false, so an absent flag cannot be told
 * apart from one sent as false.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ConfirmAuthen2StepData {
    @ColumnMapping(columnName = "AccessToken")
    @SerializedName("AccessToken")
    var accessToken: String? = null
    @ColumnMapping(columnName = "ErrorCode")
    @SerializedName("ErrorCode")
    var errorCode: Int? = null
    /**
     * ExpiresIn is kept as a nullable Int with no unit applied here, and null means it was not
     * sent.
     */
    @ColumnMapping(columnName = "ExpiresIn")
    @SerializedName("ExpiresIn")
    var expiresIn: Int? = null
    @ColumnMapping(columnName = "HasAuthenticator")
    @SerializedName("HasAuthenticator")
    var hasAuthenticator: Boolean = false
    @ColumnMapping(columnName = "IsAuthen")
    @SerializedName("IsAuthen")
    var isAuthen: Boolean = false
    @ColumnMapping(columnName = "IsReturn")
    @SerializedName("IsReturn")
    var isReturn: Boolean = false
    @ColumnMapping(columnName = "RefreshToken")
    @SerializedName("RefreshToken")
    var refreshToken: String? = null
    @ColumnMapping(columnName = "TokenType")
    @SerializedName("TokenType")
    var tokenType: String? = null
    @ColumnMapping(columnName = "TwoFactor")
    @SerializedName("TwoFactor")
    var twoFactor: Boolean = false
    /**
     * User and VerifyUser stay null when their keys are missing, so read them with safe calls.
     */
    @ColumnMapping(columnName = "User")
    @SerializedName("User")
    var user: UserMISAID? = null
    @ColumnMapping(columnName = "VerifyUser")
    @SerializedName("VerifyUser")
    var verifyUser: VerifyUserMISAID? = null

    class VerifyUserMISAID {
        @ColumnMapping(columnName = "EmailIsVerify")
        @SerializedName("EmailIsVerify")
        var emailIsVerify: Boolean = false
        @ColumnMapping(columnName = "IsChangePassword")
        @SerializedName("IsChangePassword")
        var isChangePassword: Boolean = false
        @ColumnMapping(columnName = "PhoneNumberIsVerify")
        @SerializedName("PhoneNumberIsVerify")
        var phoneNumberIsVerify: Boolean = false
    }

    class UserMISAID {
        @ColumnMapping(columnName = "Email")
        @SerializedName("Email")
        var email: String? = null
        @ColumnMapping(columnName = "FirstName")
        @SerializedName("FirstName")
        var firstName: String? = null
        @ColumnMapping(columnName = "Id")
        @SerializedName("Id")
        var id: String? = null
        @ColumnMapping(columnName = "LastName")
        @SerializedName("LastName")
        var lastName: String? = null
        @ColumnMapping(columnName = "PhoneNumber")
        @SerializedName("PhoneNumber")
        var phoneNumber: String? = null
        /**
         * UserMISAID carries its own Success flag, separate from the envelope's Success in
         * ConfirmAuthen2StepResponse.
         */
        @ColumnMapping(columnName = "Success")
        @SerializedName("Success")
        var success: Boolean = false
    }

}
