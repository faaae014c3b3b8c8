package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SerialBase {
    /**
     * The ID defaults to an empty string, not null, so a null check alone won't show it is unset.
     */
    var SerialID: String? = ""
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var SerialNo: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode = 0
}
