package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * OptionID and OptionValue start as non-null strings. The other text fields of the option default
 * to null.
 */
class DBOption {
    var DBOptionID = ""
    var OptionID = ""
    var OptionValue = ""
    var ModifiedDate: Date? = null
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedBy: String? = null
    var Description: String? = null
    var UserID: String? = null
    var IsUserOption = false
    var IsSystem = false
    var ClientID: String? = null
    var IsBranchOption = false
    var IsSynchronizeOption = false
    var BranchID: String? = null
    var ValueType = 0

    /**
     * This is marked IgnoreColumn, so unlike the fields above it is not treated as a stored
     * column.
     */
    @IEditMode
    @IgnoreColumn
    var editMode = 0
}
