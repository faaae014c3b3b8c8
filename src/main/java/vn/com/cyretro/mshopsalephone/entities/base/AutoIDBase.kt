package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class AutoIDBase {
    var Suffix: String? = null
    var BookName: String? = null
    var CreatedBy: String? = null
    var CreatedDate: java.util.Date? = null
    var LastUserName: String? = null
    var ModifiedBy: String? = null
    var ModifiedDate: java.util.Date? = null
    /**
     * LengthOfValue starts at 5, while Value and BookNumber start at 0 and IsUsed at false.
     */
    var LengthOfValue: Int = 5
    var LastClientID: String? = null
    var RefType: Int = 0
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    var BranchID: String? = null
    var Prefix: String? = null
    /**
     * ID is non-null and defaults to an empty string.
     */
    var ID: String = ""
    var LastClientName: String? = null
    var IsUsed: Boolean = false
    var EmployeeID: String? = null
    var BookNumber: Int = 0
    var Value: Int = 0
    var RefTypeName: String? = null

}
