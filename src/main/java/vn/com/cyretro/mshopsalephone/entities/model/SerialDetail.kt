package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SerialDetail {
    /**
     * SerialDetailID is non-null and defaults to an empty string.
     */
    var SerialDetailID: String = ""
    var SerialID: String? = null
    var StockID: String? = null
    var AccountObjectID: String? = null
    var AccountObjectName: String? = null
    var InventoryItemID: String? = null
    var SAInvoiceRefID: String? = null
    var SAInvoiceRefNo: String? = null
    var RefID: String? = null
    var RefDetailID: String? = null
    /**
     * Status is nullable, so null stays distinct from a status of 0.
     */
    var Status: Int? = null
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var BranchID: String? = null
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
