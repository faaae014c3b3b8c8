/*
 * Describes one color variant of an item with its barcode, locations, price, quantities, selection
 * flag and priority, built by Gson from JSON and passed between Android components as a
 * Parcelable. Since all state lives in constructor parameters, CREATOR rebuilds an instance by
 * calling the primary constructor positionally with values read in write order.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ItemColor(
    @SerializedName("Color")
    var color: String?,
    @SerializedName("Quantity")
    var quantity: Double,
    @SerializedName("Barcode")
    var barcode: String? = null,
    @SerializedName("StockLocation")
    var stockLocation: String? = null,
    @SerializedName("ShowLocation")
    var showLocation: String? = null,
    @SerializedName("SKUCode")
    @ColumnMapping(columnName = "sKUCode")
    var skuCode: String? = null,
    @SerializedName("UnitPrice")
    var unitPrice: Double = 0.0,
    @SerializedName("IsSelected")
    var isSelected: Boolean = false,
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null,
    @SerializedName("InventoryItemNameHash")
    var inventoryItemNameHash: String? = null,
    @SerializedName("Priority")
    var priority: Int = 0,
    @SerializedName(value = "QuantityOfPurchase")
    var quantityOfPurchase: Double = 0.0,
    @SerializedName(value = "RemainQuantity")
    var remainQuantity: Double = 0.0,

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the thirteen constructor values in parameter order; createFromParcel passes its reads
     * positionally, so this order, the read order and the parameter order must all agree.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeDouble(quantity)
        parcel.writeString(barcode)
        parcel.writeString(stockLocation)
        parcel.writeString(showLocation)
        parcel.writeString(skuCode)
        parcel.writeDouble(unitPrice)
        // The Parcel gets the Boolean as an Int: true becomes 1 and false becomes 0, which the
        // reader turns back with readInt() != 0.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(inventoryItemID)
        parcel.writeString(inventoryItemNameHash)
        parcel.writeInt(priority)
        parcel.writeDouble(quantityOfPurchase)
        parcel.writeDouble(remainQuantity)
    }

    companion object CREATOR : Parcelable.Creator<ItemColor> {
        /**
         * A wrong order is caught by the compiler only when the types differ; swapping barcode and
         * stockLocation, for example, would compile and silently swap the two values.
         */
        override fun createFromParcel(parcel: Parcel): ItemColor {
            // Read in the same order as writeToParcel
            return ItemColor(
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ItemColor?> {
            return arrayOfNulls(size)
        }
    }

}
