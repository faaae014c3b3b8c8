package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class VoucherBase {
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var Description: String? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var PublisherName: String? = null
    var SortOrder = 0
    var VoucherName: String? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    var VoucherID = ""
    /**
     * Nullable but initialised to 0.0, so it holds null only after something assigns null.
     */
    var Price: Double? = 0.0
}
