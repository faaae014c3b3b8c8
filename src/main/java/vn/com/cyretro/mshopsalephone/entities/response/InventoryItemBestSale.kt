/*
 * One best-selling item row, holding the item id, its parent id and the quantity sold.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class InventoryItemBestSale {

    //------ Khai báo biến
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null

    /**
     * Nullable; it may hold no value when the item has no parent.
     */
    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null

    /// Số lượng đã bán
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double = 0.0


}
