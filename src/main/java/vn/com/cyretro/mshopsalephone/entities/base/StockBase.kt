package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class StockBase {
    var StockID: String? = null
    var StockCode: String? = null
    var StockName: String? = null
    var BranchID: String? = null
    var Address: String? = null
    /**
     * StockType defaults to 0. IsSystem and Inactive default to false, so a new stock is neither
     * system nor inactive.
     */
    var StockType: Int = 0
    var IsSystem: Boolean = false
    var Description: String? = null
    var Inactive: Boolean = false
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null

    @field:IgnoreColumn
    @field:IEditMode
    var editMode: Int = 0
}
