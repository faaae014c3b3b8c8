/*
 * Holds one inventory item ID, with @field targets so the column and JSON annotations land on the
 * backing field.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ItemApplyPromotion(
     @field:ColumnMapping(columnName = "InventoryItemID") @field:SerializedName("InventoryItemID") var inventoryItemID : String? = null,
)
