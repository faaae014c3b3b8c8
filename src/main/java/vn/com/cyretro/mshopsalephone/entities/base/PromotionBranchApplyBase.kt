/*
 * Holds one promotion-to-branch row plus audit fields; each column-backed property maps to a
 * stored column through ColumnMapping and to a JSON key through SerializedName, both using the
 * same name.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class PromotionBranchApplyBase {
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
    @ColumnMapping(columnName = "PromotionBranchApplyID")
    @SerializedName("PromotionBranchApplyID")
    var promotionBranchApplyID: String? = null
    /**
     * Unlike every other property here, it is marked IgnoreColumn and IEditMode and has no
     * ColumnMapping or SerializedName; it starts at 0.
     */
    @field:IgnoreColumn
    @field:IEditMode
    var editMode: Int = 0
    /**
     * Starts as an empty string rather than null, as does branchID.
     */
    @ColumnMapping(columnName = "PromotionID")
    @SerializedName("PromotionID")
    var promotionID: String? = ""
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = ""
}
