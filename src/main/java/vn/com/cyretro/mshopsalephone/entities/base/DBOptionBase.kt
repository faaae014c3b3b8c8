package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class DBOptionBase {
    var DBOptionID: String? = ""
    /**
     * The three scope flags all default to false. DBOptionID, OptionID and OptionValue default to
     * empty strings rather than null.
     */
    var IsUserOption: Boolean = false
    var IsBranchOption: Boolean = false
    var IsSynchronizeOption: Boolean = false
    var BranchID: String? = null
    var UserID: String? = null
    var ClientID: String? = null
    var OptionID: String? = ""
    var OptionValue: String? = ""
    var IsSystem: Boolean = false
    var ValueType: Int = 0
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var Description: String? = null
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
