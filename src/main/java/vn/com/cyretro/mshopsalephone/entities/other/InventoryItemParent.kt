/*
 * Holds an inventory item's parent row: the parent and item IDs, name, color, size, unit, file and
 * picture data. Each field is bound to an identical key through @ColumnMapping and Gson's
 * @SerializedName.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class InventoryItemParent {

    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null

    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null

    @ColumnMapping(columnName = "Color")
    @SerializedName("Color")
    var color: String? = null

    @ColumnMapping(columnName = "Size")
    @SerializedName("Size")
    var size: String? = null

    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null

    @ColumnMapping(columnName = "Extension")
    @SerializedName("Extension")
    var extension: String? = null

    /**
     * fileType and pictureType are nullable Ints, so a missing value stays null rather than
     * becoming 0, and callers must handle null.
     */
    @ColumnMapping(columnName = "FileType")
    @SerializedName("FileType")
    var fileType: Int? = null

    @ColumnMapping(columnName = "PictureID")
    @SerializedName("PictureID")
    var pictureID: String? = null

    @ColumnMapping(columnName = "PictureType")
    @SerializedName("PictureType")
    var pictureType: Int? = null

    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null

}
