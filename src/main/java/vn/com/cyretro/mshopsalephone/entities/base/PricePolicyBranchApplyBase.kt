/*
 * Holds one row linking a price policy to a branch, with a default flag and audit fields. Mapped
 * properties pair a @ColumnMapping column with a Gson @SerializedName key of the same spelling.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PricePolicyBranchApplyBase {
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "IsDefault")
    @SerializedName("IsDefault")
    var isDefault: Boolean = false
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "PricePolicyBranchApplyID")
    @SerializedName("PricePolicyBranchApplyID")
    var pricePolicyBranchApplyID: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    /**
     * The policy and branch IDs start as "" while pricePolicyBranchApplyID starts as null, so a
     * fresh link holds empty keys rather than null ones.
     */
    @ColumnMapping(columnName = "PricePolicyID")
    @SerializedName("PricePolicyID")
    var pricePolicyID: String? = ""

    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = ""
}
