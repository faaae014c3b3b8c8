package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Has no Id field; all three key strings default to empty.
 */
class AspNetUserLoginsBase {
    var UserId: String = ""
    var LoginProvider: String = ""
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    var ProviderKey: String = ""

}
