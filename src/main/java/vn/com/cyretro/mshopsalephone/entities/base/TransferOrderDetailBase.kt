/*
 * Represents one line of a transfer order: the item, its unit, stock and quantity, with column and
 * Gson names matching each property.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class TransferOrderDetailBase {
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null
    /**
     * An Int defaulting to 0, so fractional amounts cannot be held, and an object built without a
     * quantity reads as zero.
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity = 0
    @ColumnMapping(columnName = "RefDetailID")
    @SerializedName("RefDetailID")
    var refDetailID: String? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    @ColumnMapping(columnName = "SKUCode")
    @SerializedName("SKUCode")
    var skuCode: String? = null
    /**
     * Defaults to 0, so lines that never set it all share the same position.
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder = 0
    @ColumnMapping(columnName = "StockID")
    @SerializedName("StockID")
    var stockID: String? = null
    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
}
