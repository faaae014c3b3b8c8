/*
 * A plain Gson-mapped record of one inventory item with its price, stock quantities, picture,
 * locations, unit and physical dimensions. Each property takes its JSON key from its
 * SerializedName annotation, and fields absent from the JSON keep the defaults declared here.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class InventoryItemInAll {
    @SerializedName("PictureType")
    var pictureType: Int = 0

    @SerializedName("Quantity")
    var quantity: Double = 0.0

    @SerializedName("QuantityOfPurchase")
    var quantityOfPurchase: Double = 0.0

    @SerializedName("UnitPrice")
    var unitPrice: Double = 0.0

    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null

    @SerializedName("Barcode")
    var barcode: String? = null

    @SerializedName("ShowLocation")
    var showLocation: String? = null

    @SerializedName("Color")
    var color: String? = null

    @SerializedName("Size")
    var size: String? = null

    @SerializedName("PictureID")
    var pictureID: String? = null

    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null

    @SerializedName("Extension")
    var extension: String? = null
    @SerializedName("UnitID")
    var unitID: String? = null
    @SerializedName("Description")
    var description: String? = null
    @SerializedName("StockLocation")
    var stockLocation: String? = null
    /**
     * Two annotations carry two names: Gson reads the JSON key "SKUCode", while ColumnMapping
     * carries "sKUCode" with a lowercase first letter.
     */
    @SerializedName("SKUCode")
    @ColumnMapping(columnName = "sKUCode")
    var skuCode: String? = null
    /**
     * The dimensions are nullable Double rather than 0.0, so a missing value stays null instead of
     * reading as zero.
     */
    @SerializedName("Height")
    var height: Double? = null
    @SerializedName("Weight")
    var weight: Double? = null
    @SerializedName("Length")
    var length: Double? = null
    @SerializedName("Width")
    var width: Double? = null
    @SerializedName("InventoryItemNameHash")
    var inventoryItemNameHash: String? = null
}
