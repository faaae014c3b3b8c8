package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Nullable fields throughout. Only the flags and editMode have non-null defaults: false and 0.
 */
class CashDrawer {
    var CashDrawerID: String? = null
    var CashDrawerName: String? = null
    var Description: String? = null
    var BranchID: String? = null
    var EmployeeID: String? = null
    var EmployeeName: String? = null
    var Inactive = false
    var IsTitle = false
    var IsSystem = false
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode : Int = 0
}
