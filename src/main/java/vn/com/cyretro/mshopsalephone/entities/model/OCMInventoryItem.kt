/*
 * Carries an inventory item's name, SKU code and picture details, filled from table columns
 * through ColumnMapping or from JSON through Gson, and passed between Android components as a
 * Parcelable. The parcel constructor and writeToParcel must agree field for field: three strings,
 * a flagged fileType, extension, then a flagged pictureType. Adding or moving a property means
 * changing both lists in the same order.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class OCMInventoryItem(@field:ColumnMapping(columnName = "InventoryItemName") @field:SerializedName("InventoryItemName") var inventoryItemName: String? = null,
                            @field:ColumnMapping(columnName = "SKUCode") @field:SerializedName("SKUCode") var skuCode: String? = null,
                            @field:ColumnMapping(columnName = "PictureID") @field:SerializedName("PictureID") var pictureID: String? = null,
                            @field:ColumnMapping(columnName = "FileType") @field:SerializedName("FileType") var fileType: Int? = null,
                            @field:ColumnMapping(columnName = "Extension") @field:SerializedName("Extension") var extension: String? = null,
                            @ColumnMapping(columnName = "PictureType")
                            @SerializedName("PictureType")
                            var pictureType: Int? = null
) : Parcelable {
    // Nullable numbers are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    /**
     * Writes in constructor parameter order. A mismatch would shift every later read, so each
     * value would land in the wrong property or the flags would be misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inventoryItemName)
        parcel.writeString(skuCode)
        parcel.writeString(pictureID)
        // Copied to a local so the null check can smart-cast it, because a mutable property cannot
        // be smart-cast itself.
        val fileType = fileType
        if (fileType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fileType)
        }
        parcel.writeString(extension)
        val pictureType = pictureType
        if (pictureType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pictureType)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild instances. newArray returns a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<OCMInventoryItem> {
        override fun createFromParcel(parcel: Parcel): OCMInventoryItem {
            return OCMInventoryItem(parcel)
        }

        override fun newArray(size: Int): Array<OCMInventoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
