package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class UnitBase {
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var Description: String? = null
    var Inactive = false
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    /**
     * Non-null with an empty default, so a null check never catches an unassigned ID.
     */
    var UnitID = ""
    var UnitName = ""
}
