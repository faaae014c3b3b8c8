/*
 * Represents a quantity of one inventory item in one stock and lot, with mutable nullable
 * properties named identically for ColumnMapping and Gson's SerializedName. Every property starts
 * null through the no-argument constructor, so each reader must handle missing values, including
 * quantity, which is a nullable Double and not zero by default.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class InventoryItemInStockByLot {
    @ColumnMapping(columnName = "ExpiryDate")
    @SerializedName("ExpiryDate")
    var expiryDate: Date? = null
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null
    @ColumnMapping(columnName = "LotID")
    @SerializedName("LotID")
    var lotID: String? = null
    @ColumnMapping(columnName = "LotNo")
    @SerializedName("LotNo")
    var lotNo: String? = null
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double? = null
    @ColumnMapping(columnName = "SKU")
    @SerializedName("SKU")
    var sku: String? = null
    /**
     * The serials are held in a single String, not a collection.
     */
    @ColumnMapping(columnName = "Serials")
    @SerializedName("Serials")
    var serials: String? = null
    @ColumnMapping(columnName = "StockID")
    @SerializedName("StockID")
    var stockID: String? = null
    @ColumnMapping(columnName = "StockName")
    @SerializedName("StockName")
    var stockName: String? = null
    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null
    @ColumnMapping(columnName = "UnitName")
    @SerializedName("UnitName")
    var unitName: String? = null

    constructor() {}
}
