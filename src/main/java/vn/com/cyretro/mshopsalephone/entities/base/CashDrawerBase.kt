/*
 * Holds one cash drawer record. Each mapped property is tied to a column and a JSON key by the
 * same literal string, so renaming a Kotlin property leaves both names unchanged.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class CashDrawerBase {
    /**
     * The three identifying strings start empty rather than null, though their String? type still
     * lets mapped or JSON data set null.
     */
    @ColumnMapping(columnName = "CashDrawerID")
    @SerializedName("CashDrawerID")
    var cashDrawerID: String? = ""
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = ""
    @ColumnMapping(columnName = "CashDrawerName")
    @SerializedName("CashDrawerName")
    var cashDrawerName: String? = ""
    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem: Boolean = false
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
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    /**
     * This is the only field without a column or JSON name, and Gson still writes it under the
     * name editMode.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
