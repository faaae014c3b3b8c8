/*
 * Carries one item's quantity and purchase quantity in one stock, mapped from JSON by Gson and
 * sent between Android components as a Parcelable; writeToParcel and the Parcel constructor form a
 * pair whose field orders must match.
 */
package vn.com.cyretro.mshopsalephone.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class InventoryItemInStock() : Parcelable {
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null


    @SerializedName("StockID")
    var stockID: String? = null


    @SerializedName("Quantity")
    var quantity: Double = 0.0

    @SerializedName("QuantityOfPurchase")
    var quantityOfPurchase: Double = 0.0

    @SerializedName("StockName")
    var stockName: String? = null

    @SerializedName("InventoryItemNameHash")
    var inventoryItemNameHash:String? = null

    /**
     * The parcel order differs from the declaration order, with both doubles placed before
     * stockName; reading stockName earlier would pull the wrong values.
     */
    constructor(parcel: Parcel) : this() {
        inventoryItemID = parcel.readString()
        stockID = parcel.readString()
        quantity = parcel.readDouble()
        quantityOfPurchase = parcel.readDouble()
        stockName = parcel.readString()
        inventoryItemNameHash = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inventoryItemID)
        parcel.writeString(stockID)
        parcel.writeDouble(quantity)
        parcel.writeDouble(quantityOfPurchase)
        parcel.writeString(stockName)
        parcel.writeString(inventoryItemNameHash)
    }

    /**
     * Returns 0 because every field is a string or a double, none of them a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks the creator up through this companion; newArray only allocates an array of
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<InventoryItemInStock> {
        override fun createFromParcel(parcel: Parcel): InventoryItemInStock {
            return InventoryItemInStock(parcel)
        }

        override fun newArray(size: Int): Array<InventoryItemInStock?> {
            return arrayOfNulls(size)
        }
    }
}
