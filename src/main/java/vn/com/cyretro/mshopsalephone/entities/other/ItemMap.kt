package vn.com.cyretro.mshopsalephone.entities.other

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem

class ItemMap() : Parcelable {

    var parent: InventoryItemParent? = null
    var ListInventoryItems: ArrayList<InventoryItem> = arrayListOf()
    var ComponentID: Int? = null




    /**
     * Reads only ComponentID, matching writeToParcel. parent and ListInventoryItems come back as
     * their defaults.
     */
    constructor(parcel: Parcel) : this() {
        ComponentID = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the type, so a null ComponentID survives the round trip.
        parcel.writeValue(ComponentID)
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
