/*
 * Carries one claim linked to a user by UserId, with an Int Id and nullable ClaimType and
 * ClaimValue. Each mapped field uses one name for both its column and its Gson key.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class AspNetUserClaimsBase {
    @ColumnMapping(columnName = "ClaimType")
    @SerializedName("ClaimType")
    var claimType: String? = null
    @ColumnMapping(columnName = "ClaimValue")
    @SerializedName("ClaimValue")
    var claimValue: String? = null
    @ColumnMapping(columnName = "UserId")
    @SerializedName("UserId")
    var userId: String = ""
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    @ColumnMapping(columnName = "Id")
    @SerializedName("Id")
    var id: Int = 0

}
