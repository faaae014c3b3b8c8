package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class PromotionBranchApplyBase {
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var PromotionBranchApplyID: String? = null
    @field:IgnoreColumn
    @field:IEditMode
    var editMode: Int = 0
    /**
     * Unlike the other fields, PromotionID and BranchID start as empty strings, so a null check
     * alone misses unset ones.
     */
    var PromotionID: String? = ""
    var BranchID: String? = ""
}
