/*
 * Detail line with refID, description, budget item, a nullable amount and a sort order; editMode
 * is the only field without the mapping annotations.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class BAWithdrawDetail {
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
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = null
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int? = null
    /**
     * Non-null Int that defaults to 0; because it has no SerializedName, Gson uses the field name
     * editMode as its key.
     */
    var editMode: Int = 0
}
