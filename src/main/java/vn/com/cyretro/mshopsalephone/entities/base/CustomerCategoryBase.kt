package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class CustomerCategoryBase {
    var CustomerCategoryID: String? = null
    var BranchID: String? = null
    var CustomerCategoryCode: String? = ""
    var CustomerCategoryName: String? = null
    var ParentID: String? = null
    var IsLeaf: Boolean = false
    /**
     * A new category has Grade 1 rather than 0, no ParentID and IsLeaf false. Keep these
     * consistent when a parent is assigned.
     */
    var Grade: Int = 1
    var Inactive: Boolean = false
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var Description: String? = null
    var MISACode: String? = null
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
