/*
 * Holds one print stamp detail line: the item's code, name, barcode, colour, size and model text,
 * a print quantity, a unit price, and audit fields. Every mapped property has one name shared by
 * @ColumnMapping and Gson's @SerializedName. Because all properties have initializers, Gson can
 * create instances with the no-argument constructor and keep defaults for absent keys.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PrintStampDetailBase {
    /**
     * The descriptive string fields all start as null, so a line built without item data holds
     * nulls, not empty text.
     */
    @ColumnMapping(columnName = "Barcode")
    @SerializedName("Barcode")
    var barcode: String? = null
    @ColumnMapping(columnName = "Colour")
    @SerializedName("Colour")
    var colour: String? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "InventoryItemCode")
    @SerializedName("InventoryItemCode")
    var inventoryItemCode: String? = null
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null
    @ColumnMapping(columnName = "ModelDescription")
    @SerializedName("ModelDescription")
    var modelDescription: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "PrintStampDetailID")
    @SerializedName("PrintStampDetailID")
    var printStampDetailID: String? = null
    @ColumnMapping(columnName = "PrintStampID")
    @SerializedName("PrintStampID")
    var printStampID: String? = null
    /**
     * Non-null and starting at 0, so a line with no quantity given prints zero copies by default.
     */
    @ColumnMapping(columnName = "QuantityTemPrint")
    @SerializedName("QuantityTemPrint")
    var quantityTemPrint: Int = 0
    @ColumnMapping(columnName = "Size")
    @SerializedName("Size")
    var size: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    /**
     * Nullable yet starting at 0.0, unlike the other nullable fields here. It becomes null only
     * when null is assigned, for example from an explicit JSON null.
     */
    @ColumnMapping(columnName = "UnitPrice")
    @SerializedName("UnitPrice")
    var unitPrice: Double? = 0.0
}
