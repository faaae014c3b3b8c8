/*
 * Holds model and item attributes as constructor properties whose annotations use the field
 * use-site target, so they are placed on the backing fields, not on the parameters.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * All six parameters default to null, so an instance can also be built with no arguments.
 */
class InventoryItemInformationForPrint(
    @field:ColumnMapping(columnName = "ModelID") @field:SerializedName("ModelID") var modelID: String? = null,
    @field:ColumnMapping(columnName = "ModelName") @field:SerializedName("ModelName") var modelName: String? = null,
    @field:ColumnMapping(columnName = "ModelSKUCode") @field:SerializedName("ModelSKUCode") var modelSKUCode: String? = null,
    @field:ColumnMapping(columnName = "ItemColor") @field:SerializedName("ItemColor") var itemColor: String? = null,
    @field:ColumnMapping(columnName = "ItemColourCode") @field:SerializedName("ItemColourCode") var itemColourCode: String? = null,
    @field:ColumnMapping(columnName = "ItemSize") @field:SerializedName("ItemSize") var itemSize: String? = null
)
