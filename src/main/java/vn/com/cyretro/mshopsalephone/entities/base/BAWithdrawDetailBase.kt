/*
 * Holds one detail line (budget item, description, amount and sort order) tied to a parent through
 * RefID, the same column that BAWithdrawBase maps for its own id.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class BAWithdrawDetailBase {
    /**
     * Id ủy nhiệm chi chi tiết
     */
    @ColumnMapping(columnName = "RefDetailID")
    @SerializedName("RefDetailID")
    var refDetailID: String? = ""

    /**
     * Id ủy nhiệm chi
     */
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null

    /**
     * Khoản mục chi phí
     */
    @ColumnMapping(columnName = "BudgetItemID")
    @SerializedName("BudgetItemID")
    var budgetItemID: String? = null

    /**
     * Diễn giải
     */
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null

    /**
     * Số tiền
     */
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double = 0.0

    /**
     * Số thứ tự
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
