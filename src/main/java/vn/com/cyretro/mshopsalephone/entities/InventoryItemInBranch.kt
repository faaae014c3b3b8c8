/*
 * Carries one item's quantity and purchase quantity at one branch, filled by Gson from JSON and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * keep the same field order, since a Parcel holds values with no names; CREATOR, which Android
 * finds by its name, rebuilds instances through that constructor.
 */
package vn.com.cyretro.mshopsalephone.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class InventoryItemInBranch() : Parcelable{
    @SerializedName("InventoryItemID")
    var inventoryItemID:String? = null

    @SerializedName("BranchID")
    var branchID:String? = null


    @SerializedName("Quantity")
    var quantity:Double = 0.0


    @SerializedName("BranchName")
    var branchName:String? = null

    @SerializedName("InventoryItemNameHash")
    var inventoryItemNameHash:String? = null

    @SerializedName("QuantityOfPurchase")
    var quantityOfPurchase: Double = 0.0

    /**
     * Reads back in exactly the order writeToParcel wrote, with strings and doubles interleaved,
     * so adding a field means changing both methods at the same position.
     */
    constructor(parcel: Parcel) : this() {
        inventoryItemID = parcel.readString()
        branchID = parcel.readString()
        quantity = parcel.readDouble()
        branchName = parcel.readString()
        inventoryItemNameHash = parcel.readString()
        quantityOfPurchase = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inventoryItemID)
        parcel.writeString(branchID)
        parcel.writeDouble(quantity)
        parcel.writeString(branchName)
        parcel.writeString(inventoryItemNameHash)
        parcel.writeDouble(quantityOfPurchase)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryItemInBranch> {
        override fun createFromParcel(parcel: Parcel): InventoryItemInBranch {
            return InventoryItemInBranch(parcel)
        }

        override fun newArray(size: Int): Array<InventoryItemInBranch?> {
            return arrayOfNulls(size)
        }
    }


}
