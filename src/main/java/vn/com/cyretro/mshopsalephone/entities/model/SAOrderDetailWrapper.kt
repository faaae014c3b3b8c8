/*
 * Bundles an order line with the lines of its combo and a select-all flag, so the group can travel
 * as one Parcelable. writeToParcel writes a presence flag and the line, then the child count
 * followed by each child, then the flag. createFromParcel reads the same sequence back through
 * SAOrderDetail.CREATOR, which must consume exactly what SAOrderDetail.writeToParcel writes.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable

class SAOrderDetailWrapper (var orderDetail: SAOrderDetail? = null, var listChildInCombo: ArrayList<SAOrderDetail> = ArrayList(), var isSelectedAllItem: Boolean =false): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (orderDetail != null) {
            parcel.writeInt(1)
            orderDetail!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // The count comes before the children so the reader knows how many to rebuild; an empty
        // list writes just 0.
        parcel.writeInt(listChildInCombo.size)
        for (i in listChildInCombo) {
            i.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (isSelectedAllItem) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SAOrderDetailWrapper> = object : Parcelable.Creator<SAOrderDetailWrapper> {
            override fun createFromParcel(source: Parcel): SAOrderDetailWrapper {
                val item = SAOrderDetailWrapper()
                if (source.readInt() != 0)
                    item.orderDetail = SAOrderDetail.CREATOR.createFromParcel(source)

                val size = source.readInt()
                item.listChildInCombo = ArrayList()
                for (i in 0 until size) {
                    item.listChildInCombo.add(SAOrderDetail.CREATOR.createFromParcel(source))
                }
                item.isSelectedAllItem = source.readInt() != 0

                return item
            }

            override fun newArray(size: Int): Array<SAOrderDetailWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
