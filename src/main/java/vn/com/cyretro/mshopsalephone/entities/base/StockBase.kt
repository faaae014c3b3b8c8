/*
 * Describes a stock record as mutable properties with no behaviour: identity, code, name, branch,
 * address, type, flags and audit stamps. Each property maps by @ColumnMapping to a column and by
 * Gson's @SerializedName to a JSON key, and both use the same PascalCase name. For example,
 * stockCode is read and written as StockCode.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class StockBase {
    @ColumnMapping(columnName = "StockID")
    @SerializedName("StockID")
    var stockID: String? = null
    @ColumnMapping(columnName = "StockCode")
    @SerializedName("StockCode")
    var stockCode: String? = null
    @ColumnMapping(columnName = "StockName")
    @SerializedName("StockName")
    var stockName: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
    /**
     * stockType, isSystem and inactive are non-nullable, so a new instance reads 0, false and
     * false until they are set.
     */
    @ColumnMapping(columnName = "StockType")
    @SerializedName("StockType")
    var stockType: Int = 0
    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem: Boolean = false
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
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

    @field:IgnoreColumn
    @field:IEditMode
    var editMode: Int = 0
}
