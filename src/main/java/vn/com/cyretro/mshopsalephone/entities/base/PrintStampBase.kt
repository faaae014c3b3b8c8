package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PrintStampBase {
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    var PrintStampID: String? = ""

    var PrintStampName: String? = ""

    var TotalItem: Double? = 0.0

    /**
     * Copies TotalItem once at construction, giving 0.0, and does not follow later changes. It
     * needs TotalItem declared above it.
     */
    var TotalTem: Double? = TotalItem
}
