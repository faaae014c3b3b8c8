package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class MemberLevelBase {
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var Description: String? = null
    var Inactive: Boolean = false
    var IsSystem: Boolean = false
    var MemberLevelID: String? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    /**
     * Starts as an empty string rather than null, but the nullable type still lets callers store
     * null.
     */
    var MemberLevelName: String? = ""

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    var SortOrder: Int = 0
}
