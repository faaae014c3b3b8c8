/*
 * Links one inventory item to one unit through a rate, an operator string, cost and sale prices,
 * and flags for the base, cost and sale unit. Unlike the other base classes here, it is declared
 * open, so it can be subclassed.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

open class UnitConvertBase {
    @ColumnMapping(columnName = "ConvertRate")
    @SerializedName("ConvertRate")
    var convertRate = 0.0
    /**
     * Both prices are non-null Doubles defaulting to 0.0, so an unpriced conversion reads as zero
     * rather than null.
     */
    @ColumnMapping(columnName = "CostPrice")
    @SerializedName("CostPrice")
    var costPrice = 0.0
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    /**
     * The three unit flags are independent Booleans defaulting to false; nothing in this class
     * keeps exactly one base unit per item.
     */
    @ColumnMapping(columnName = "IsBaseUnit")
    @SerializedName("IsBaseUnit")
    var isBaseUnit = false
    @ColumnMapping(columnName = "IsCostUnit")
    @SerializedName("IsCostUnit")
    var isCostUnit = false
    @ColumnMapping(columnName = "IsSaleUnit")
    @SerializedName("IsSaleUnit")
    var isSaleUnit = false
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "SalePrice")
    @SerializedName("SalePrice")
    var salePrice = 0.0
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder = 0
    @ColumnMapping(columnName = "UnitConvertID")
    @SerializedName("UnitConvertID")
    var unitConvertID: String? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID = ""
    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID = ""
    /**
     * Kept as a plain String defaulting to empty; this class neither checks nor interprets
     * operator values.
     */
    @ColumnMapping(columnName = "ConvertRateOperator")
    @SerializedName("ConvertRateOperator")
    var convertRateOperator = ""
}
