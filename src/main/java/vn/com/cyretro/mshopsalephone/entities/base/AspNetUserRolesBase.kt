/*
 * Pairs a UserId with a RoleId, both non-null strings that start empty. This pair is the only
 * mapped data besides editMode.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class AspNetUserRolesBase {
    @ColumnMapping(columnName = "UserId")
    @SerializedName("UserId")
    var userId: String = ""
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    @ColumnMapping(columnName = "RoleId")
    @SerializedName("RoleId")
    var roleId: String = ""

}
