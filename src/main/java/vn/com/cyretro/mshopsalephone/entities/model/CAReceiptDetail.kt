/*
 * Plain record for one receipt detail row, where each property is tied to a database column
 * through ColumnMapping and to a JSON key through SerializedName, both using the same name.
 * Nullable references start as null, while amount, sortOrder and editMode start at zero.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class CAReceiptDetail {
    @ColumnMapping(columnName = "RefDetailID")
    @SerializedName("RefDetailID")
    var refDetailID: String? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    @ColumnMapping(columnName = "BudgetItemID")
    @SerializedName("BudgetItemID")
    var budgetItemID: String? = null
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount = 0.0
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder = 0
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
    /**
     * Unlike Card and CashDrawer, editMode here carries ColumnMapping and SerializedName, so it is
     * declared as a mapped column like the other properties instead of being flagged with
     * IgnoreColumn.
     */
    @ColumnMapping(columnName = "EditMode")
    @SerializedName("EditMode")
    var editMode = 0
}
