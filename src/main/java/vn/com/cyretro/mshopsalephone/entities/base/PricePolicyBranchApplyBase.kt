package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PricePolicyBranchApplyBase {
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var IsDefault: Boolean = false
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var PricePolicyBranchApplyID: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    /**
     * Both keys start as empty strings rather than null, though the nullable type still permits
     * null.
     */
    var PricePolicyID: String? = ""

    var BranchID: String? = ""
}
