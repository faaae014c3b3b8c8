package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SerialDetailBase {
    /**
     * The ID starts as an empty string rather than null. Test for empty as well as null to detect
     * an unassigned ID.
     */
    var SerialDetailID: String? = ""
    var Status: Int? = null
    var SerialID: String? = null
    var RefID: String? = null
    var RefDetailID: String? = null
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var InventoryItemID: String? = null
    var SAInvoiceRefID: String? = null
    var SAInvoiceRefNo: String? = null
    var StockID: String? = null
    var AccountObjectID: String? = null
    var BranchID: String? = null
    var AccountObjectName: String? = null
    @IgnoreColumn
    @IEditMode
    var editMode = 0
}
