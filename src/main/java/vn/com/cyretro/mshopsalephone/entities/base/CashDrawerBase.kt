package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class CashDrawerBase {
    /**
     * IDs and name default to an empty string rather than null, so a new drawer's ID is blank but
     * never null.
     */
    var CashDrawerID: String? = ""
    var BranchID: String? = ""
    var CashDrawerName: String? = ""
    var IsSystem: Boolean = false
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var Inactive: Boolean = false
    var Description: String? = null
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
