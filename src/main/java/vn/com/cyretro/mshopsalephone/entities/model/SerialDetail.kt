/*
 * Holds one serial-detail record: a serialID together with stock, account-object, inventory-item,
 * invoice, reference and branch IDs, a status and audit fields. Each field is mapped to a column
 * by ColumnMapping and to a JSON key by SerializedName.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SerialDetail {
    /**
     * serialDetailID starts non-null, while every other ID here starts as null until a mapping or
     * Gson fills it.
     */
    @ColumnMapping(columnName = "SerialDetailID")
    @SerializedName("SerialDetailID")
    var serialDetailID: String = ""
    @ColumnMapping(columnName = "SerialID")
    @SerializedName("SerialID")
    var serialID: String? = null
    @ColumnMapping(columnName = "StockID")
    @SerializedName("StockID")
    var stockID: String? = null
    @ColumnMapping(columnName = "AccountObjectID")
    @SerializedName("AccountObjectID")
    var accountObjectID: String? = null
    @ColumnMapping(columnName = "AccountObjectName")
    @SerializedName("AccountObjectName")
    var accountObjectName: String? = null
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null
    /**
     * saInvoiceRefID and saInvoiceRefNo are independent fields; this class does not derive one
     * from the other.
     */
    @ColumnMapping(columnName = "SAInvoiceRefID")
    @SerializedName("SAInvoiceRefID")
    var saInvoiceRefID: String? = null
    @ColumnMapping(columnName = "SAInvoiceRefNo")
    @SerializedName("SAInvoiceRefNo")
    var saInvoiceRefNo: String? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    @ColumnMapping(columnName = "RefDetailID")
    @SerializedName("RefDetailID")
    var refDetailID: String? = null
    /**
     * status is nullable, so a missing JSON key leaves it null rather than 0.
     */
    @ColumnMapping(columnName = "Status")
    @SerializedName("Status")
    var status: Int? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    /**
     * editMode carries IgnoreColumn, no ColumnMapping and no SerializedName, so Gson uses the
     * field name editMode.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
