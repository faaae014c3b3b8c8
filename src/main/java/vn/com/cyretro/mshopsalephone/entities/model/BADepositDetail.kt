/*
 * Represents one detail line with a description, a budget item, an amount and a sort order, linked
 * by refID, plus an edit-mode code and audit fields. Each property has matching ColumnMapping and
 * SerializedName names.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class BADepositDetail {
    @ColumnMapping(columnName = "RefDetailID")
    @SerializedName("RefDetailID")
    var refDetailID: String? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "BudgetItemID")
    @SerializedName("BudgetItemID")
    var budgetItemID: String? = null
    /**
     * Unlike the other numeric fields, this one defaults to 0.0 rather than null, so a missing
     * Amount reads as zero.
     */
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = 0.0
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int? = null
    /**
     * Defaults to the schema name dbo when the input omits TableSchema.
     */
    @ColumnMapping(columnName = "TableSchema")
    @SerializedName("TableSchema")
    var tableSchema: String? = "dbo"
    @ColumnMapping(columnName = "EditMode")
    @SerializedName("EditMode")
    var editMode: Int? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
}
