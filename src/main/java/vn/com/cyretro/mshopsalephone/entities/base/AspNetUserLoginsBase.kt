/*
 * Links a user, by UserId, to a LoginProvider and ProviderKey pair. All three are non-null strings
 * that start empty, and no separate Id field is declared.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class AspNetUserLoginsBase {
    @ColumnMapping(columnName = "UserId")
    @SerializedName("UserId")
    var userId: String = ""
    @ColumnMapping(columnName = "LoginProvider")
    @SerializedName("LoginProvider")
    var loginProvider: String = ""
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    @ColumnMapping(columnName = "ProviderKey")
    @SerializedName("ProviderKey")
    var providerKey: String = ""

}
