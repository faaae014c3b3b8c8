package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class CommonPickListBase {
    /**
     * BranchID and PickListID default to null, while PickListName defaults to an empty string.
     */
    var BranchID: String? = null
    var PickListID: String? = null
    var PickListName: String? = ""
    var PickListType: Int = 0
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
