package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class TransferOrderBase {
    var BranchID: String? = null
    var Reason: String? = null
    /**
     * Kept as a String, not a Date like the other entities' dates, so no date conversion happens
     * here.
     */
    var RefDate: String? = null
    var RefID: String? = null
    var RefNo: String? = null
    var RefType = 0
    var ReferenceRefNo: String? = null
    var Status = 0
    var ToBranchID: String? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
}
