/*
 * Holds one price policy detail line for a policy, item or category, and unit. It stores prices
 * and a formula. Each mapped property uses the same name for @ColumnMapping and Gson's
 * @SerializedName. Because every property has an initializer, Gson can create instances through
 * the no-argument constructor and leave defaults for missing keys.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PricePolicyDetailBase {
    /**
     * The three price fields are non-null Doubles starting at 0.0, so a line that was never priced
     * reads as price 0.0 rather than as missing.
     */
    @ColumnMapping(columnName = "BuyPriceLastest")
    @SerializedName("BuyPriceLastest")
    var buyPriceLastest: Double = 0.0
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    /**
     * The formula fields are Int? starting at null, so "no formula" stays distinct from a formula
     * value or code of 0.
     */
    @ColumnMapping(columnName = "FormulaOperator")
    @SerializedName("FormulaOperator")
    var formulaOperator: Int? = null
    @ColumnMapping(columnName = "FormulaPriceType")
    @SerializedName("FormulaPriceType")
    var formulaPriceType: Int? = null
    @ColumnMapping(columnName = "FormulaUnit")
    @SerializedName("FormulaUnit")
    var formulaUnit: Int? = null
    @ColumnMapping(columnName = "FormulaValue")
    @SerializedName("FormulaValue")
    var formulaValue: Int? = null
    /**
     * Both the category ID and the item ID are nullable. Nothing in this class requires one, the
     * other or both to be set.
     */
    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = null
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "NewPrice")
    @SerializedName("NewPrice")
    var newPrice: Double = 0.0
    @ColumnMapping(columnName = "Price")
    @SerializedName("Price")
    var price: Double = 0.0
    @ColumnMapping(columnName = "PricePolicyDetailID")
    @SerializedName("PricePolicyDetailID")
    var pricePolicyDetailID: String? = null
    @ColumnMapping(columnName = "PricePolicyID")
    @SerializedName("PricePolicyID")
    var pricePolicyID: String? = null
    /**
     * Non-null and starting at 0, so lines with no order given all share 0.
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0
    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
