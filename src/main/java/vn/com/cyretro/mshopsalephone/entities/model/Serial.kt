package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class Serial {
    /**
     * SerialID is non-null and stays an empty string until it is assigned.
     */
    var SerialID: String = ""

    var SerialNo: String? = null

    var CreatedDate: Date? = null

    var CreatedBy: String? = null

    var ModifiedDate: Date? = null

    var ModifiedBy: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
