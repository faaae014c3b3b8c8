/*
 * Holds one user account: identity strings, confirmation and lockout flags, a failed-access
 * counter and a nullable lockout end date. Each mapped field uses the same name for its column and
 * its Gson key, and the class has no behaviour of its own.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Only userName and id are non-null. The other strings and the date start as null, while flags
 * start at false and accessFailedCount starts at 0.
 */
class AspNetUsersBase {
    @ColumnMapping(columnName = "UserName")
    @SerializedName("UserName")
    var userName: String = ""
    @ColumnMapping(columnName = "Id")
    @SerializedName("Id")
    var id: String = ""
    @ColumnMapping(columnName = "AccessFailedCount")
    @SerializedName("AccessFailedCount")
    var accessFailedCount: Int = 0
    @ColumnMapping(columnName = "PhoneNumberConfirmed")
    @SerializedName("PhoneNumberConfirmed")
    var phoneNumberConfirmed: Boolean = false
    @ColumnMapping(columnName = "Email")
    @SerializedName("Email")
    var email: String? = null
    /**
     * editMode is the one field here with no Gson or column name.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    @ColumnMapping(columnName = "SecurityStamp")
    @SerializedName("SecurityStamp")
    var securityStamp: String? = null
    @ColumnMapping(columnName = "LockoutEnabled")
    @SerializedName("LockoutEnabled")
    var lockoutEnabled: Boolean = false
    @ColumnMapping(columnName = "TwoFactorEnabled")
    @SerializedName("TwoFactorEnabled")
    var twoFactorEnabled: Boolean = false
    @ColumnMapping(columnName = "EmailConfirmed")
    @SerializedName("EmailConfirmed")
    var emailConfirmed: Boolean = false
    @ColumnMapping(columnName = "PasswordHash")
    @SerializedName("PasswordHash")
    var passwordHash: String? = null
    @ColumnMapping(columnName = "PhoneNumber")
    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null
    @ColumnMapping(columnName = "LockoutEndDateUtc")
    @SerializedName("LockoutEndDateUtc")
    var lockoutEndDateUtc: java.util.Date? = null

}
