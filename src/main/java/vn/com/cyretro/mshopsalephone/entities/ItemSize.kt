/*
 * Holds one size variant of an item with quantity, price, stock and selection state; size and
 * quantity come through the constructor and the other fields are set afterwards.
 */
package vn.com.cyretro.mshopsalephone.entities

import com.google.gson.annotations.SerializedName
import app.data.procedure.ColumnMapping

class ItemSize (
        var size: String?,
        var quantity: Double
){
    /**
     * Both mappings keep the key's exact casing, sKUCode.
     */
    @ColumnMapping(columnName = "sKUCode")
    @SerializedName("sKUCode")
    var skuCode: String? = null
    var unitPrice: Double = 0.0
    var quantityOfPurchase: Double = 0.0
    var remainQuantity: Double = 0.0
    var stockLocation: String? = null
    var isSelected: Boolean = false
    var barcode: String? = null
    var priority: Int = 0
    var showLocation: String? = null
    var inventoryItemNameHash: String? = null
    var inventoryItemID: String? = null
}
