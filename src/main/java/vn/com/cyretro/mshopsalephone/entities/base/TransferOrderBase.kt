/*
 * Stores the header of a transfer order: branchID and toBranchID name the two branches, refDate is
 * text rather than a Date, and status and refType are plain integers that default to 0.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class TransferOrderBase {
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "Reason")
    @SerializedName("Reason")
    var reason: String? = null
    /**
     * Typed as a nullable String, so the value passes through the mapper and Gson as text without
     * any date parsing.
     */
    @ColumnMapping(columnName = "RefDate")
    @SerializedName("RefDate")
    var refDate: String? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null
    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType = 0
    @ColumnMapping(columnName = "ReferenceRefNo")
    @SerializedName("ReferenceRefNo")
    var referenceRefNo: String? = null
    @ColumnMapping(columnName = "Status")
    @SerializedName("Status")
    var status = 0
    @ColumnMapping(columnName = "ToBranchID")
    @SerializedName("ToBranchID")
    var toBranchID: String? = null

    /**
     * Has no SerializedName, so under Gson's default naming its JSON key is editMode.
     */
    @IEditMode
    @IgnoreColumn
    var editMode = 0
}
