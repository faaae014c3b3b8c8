package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Holds only the user id and role id that pair them.
 */
class AspNetUserRolesBase {
    var UserId: String = ""
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    var RoleId: String = ""

}
