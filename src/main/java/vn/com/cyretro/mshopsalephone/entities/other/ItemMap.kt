/*
 * Groups an inventory item parent, a list of inventory items and a component ID. Only the list and
 * the ID carry column and JSON key annotations.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem

class ItemMap() : Parcelable {

    var parent: InventoryItemParent? = null
    @ColumnMapping(columnName = "ListInventoryItems")
    @SerializedName("ListInventoryItems")
    var listInventoryItems: ArrayList<InventoryItem> = arrayListOf()
    @ColumnMapping(columnName = "ComponentID")
    @SerializedName("ComponentID")
    var componentID: Int? = null




    /**
     * The parcel holds componentID alone, written by writeValue and read by readValue so that a
     * null survives. After unparceling, parent and listInventoryItems keep their defaults.
     */
    constructor(parcel: Parcel) : this() {
        // as? Int gives null when the stored value is null or not an Int.
        componentID = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(componentID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemMap> {
        override fun createFromParcel(parcel: Parcel): ItemMap {
            return ItemMap(parcel)
        }

        override fun newArray(size: Int): Array<ItemMap?> {
            return arrayOfNulls(size)
        }
    }


}
