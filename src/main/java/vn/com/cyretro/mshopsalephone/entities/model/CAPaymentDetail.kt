/*
 * Holds one detail line as mutable, nullable properties, each tagged with a shared column and JSON
 * name. It carries a RefID under the same column name that CAPayment uses for its refID.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CAPaymentDetail {
    @ColumnMapping(columnName = "RefDetailID")
    @SerializedName("RefDetailID")
    var refDetailID: String? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = null
    @ColumnMapping(columnName = "BudgetItemID")
    @SerializedName("BudgetItemID")
    var budgetItemID: String? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    /**
     * sortOrder is nullable, and nothing in this class enforces any ordering.
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int? = null
    /**
     * Has no column or JSON name declared, and starts at 0.
     */
    var editMode: Int = 0
}
