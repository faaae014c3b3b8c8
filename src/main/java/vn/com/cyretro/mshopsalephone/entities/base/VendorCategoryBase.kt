package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class VendorCategoryBase {
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var Description: String? = null
    var Grade = 0
    var Inactive = false
    var IsLeaf = false
    var MISACode: String? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    /**
     * Nullable with a null default, while VendorCategoryCode and VendorCategoryName default to
     * empty strings.
     */
    var ParentID: String? = null
    var VendorCategoryID: String? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    var VendorCategoryCode = ""
    var VendorCategoryName = ""
}
