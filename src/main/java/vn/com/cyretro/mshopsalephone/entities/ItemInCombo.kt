/*
 * Represents one component of a combo item with its quantity, purchase quantity, unit, name and
 * component number, mapped from JSON by Gson and parcelable for Android. convertToInventoryItem
 * copies these values into a fresh InventoryItem, and the Parcel constructor reads the fields in
 * the same order writeToParcel writes them.
 */
package vn.com.cyretro.mshopsalephone.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem

class ItemInCombo() : Parcelable {
    @SerializedName("Quantity")
    var quantity: Double = 0.0

    @SerializedName("QuantityOfPurchase")
    var quantityOfPurchase: Double = 0.0

    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null

    @SerializedName("UnitID")
    var unitID: String? = null

    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null

    @SerializedName("ComponentID")
    var componentID: Int = 0

    /**
     * The order is quantity, quantityOfPurchase, the three strings, then componentID, matching
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        quantity = parcel.readDouble()
        quantityOfPurchase = parcel.readDouble()
        inventoryItemID = parcel.readString()
        unitID = parcel.readString()
        inventoryItemName = parcel.readString()
        componentID = parcel.readInt()
    }

    /**
     * Builds a new InventoryItem on each call; quantityOfPurchase goes into quantityPurchase, and
     * a null name becomes an empty string while the other nullable fields are copied as they are.
     */
    fun convertToInventoryItem() : InventoryItem{
        val item = InventoryItem()
        item.inventoryItemID = this.inventoryItemID
        item.quantity  = this.quantity
        item.quantityPurchase = this.quantityOfPurchase
        item.unitID = this.unitID
        item.inventoryItemName = this.inventoryItemName?:""
        item.componentID = componentID
        return item
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(quantity)
        parcel.writeDouble(quantityOfPurchase)
        parcel.writeString(inventoryItemID)
        parcel.writeString(unitID)
        parcel.writeString(inventoryItemName)
        parcel.writeInt(componentID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemInCombo> {
        override fun createFromParcel(parcel: Parcel): ItemInCombo {
            return ItemInCombo(parcel)
        }

        override fun newArray(size: Int): Array<ItemInCombo?> {
            return arrayOfNulls(size)
        }
    }
}
