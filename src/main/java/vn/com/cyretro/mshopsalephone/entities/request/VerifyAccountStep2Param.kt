/*
 * Request for the second account verification step, sending a user ID, a phone number or email, a
 * password and an organization code.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * All four fields are nullable and start null; the caller fills them before sending.
 */
class VerifyAccountStep2Param {
    @ColumnMapping(columnName = "UserID")
    @SerializedName("UserID")
    var userID: String? = null//UserID
    @ColumnMapping(columnName = "PhoneNumberOrEmail")
    @SerializedName("PhoneNumberOrEmail")
    var phoneNumberOrEmail: String? = null//Trường select
    @ColumnMapping(columnName = "Password")
    @SerializedName("Password")
    var password: String? = null//Mật khẩu user nhập
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: String? = null//OrganizationId
}
