/*
 * Describes one inventory item line to validate: quantity and a serials string, with optional
 * stock and unit IDs, each keyed identically in JSON and ColumnMapping.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * serials is one String, so several serials for a line must share that single value; stockID and
 * unitID default to null.
 */
data class ValidateSerialImeiParam(
    @field:ColumnMapping(columnName = "InventoryItemID") @field:SerializedName("InventoryItemID") var inventoryItemID: String,
    @field:ColumnMapping(columnName = "StockID") @field:SerializedName("StockID") var stockID: String?=null,
    @field:ColumnMapping(columnName = "UnitID") @field:SerializedName("UnitID") var unitID: String?=null,
    @field:ColumnMapping(columnName = "Quantity") @field:SerializedName("Quantity") var quantity: Double,
    @field:ColumnMapping(columnName = "Serials") @field:SerializedName("Serials") var serials:String
)
