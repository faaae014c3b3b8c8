/*
 * Carries one inventory item line as mutable nullable properties, each tagged with one identical
 * name for both ColumnMapping and Gson's SerializedName.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ExceedItemInStock {
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double? = null
    @ColumnMapping(columnName = "SKU")
    @SerializedName("SKU")
    var sku: String? = null
    @ColumnMapping(columnName = "TransferRequestInventoryItemID")
    @SerializedName("TransferRequestInventoryItemID")
    var transferRequestInventoryItemID: String? = null
    @ColumnMapping(columnName = "UnitName")
    @SerializedName("UnitName")
    var unitName: String? = null

    /**
     * This is the only constructor, so every instance starts with all properties null and is
     * filled by setting them.
     */
    constructor() {}
}
