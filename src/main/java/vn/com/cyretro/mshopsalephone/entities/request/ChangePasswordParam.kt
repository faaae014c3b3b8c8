/*
 * Holds a password change request: the old and new passwords plus a front-end version string, each
 * using one name for its column and its JSON key.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ChangePasswordParam {
    @ColumnMapping(columnName = "FEVersion")
    @SerializedName("FEVersion")
    var fEVersion: String? = null
    @ColumnMapping(columnName = "OldPassword")
    @SerializedName("OldPassword")
    var oldPassword: String? = null
    @ColumnMapping(columnName = "NewPassword")
    @SerializedName("NewPassword")
    var newPassword: String? = null
}
