package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Name and Id are non-null and default to empty strings.
 */
class AspNetRolesBase {
    var Name: String = ""
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    var Id: String = ""

}
