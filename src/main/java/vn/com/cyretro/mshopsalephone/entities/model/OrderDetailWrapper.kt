/*
 * Bundles one order line with the order lines of its combo children. It can be read from JSON by
 * Gson and moved between Android components as a Parcelable. The parcel constructor reads the two
 * fields in the same order that writeToParcel writes them.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class OrderDetailWrapper() : Parcelable {
    @SerializedName("OrderDetail") var orderDetail: SAOrderDetail? = null
    @SerializedName("ListChildInCombo") var listChildInCombo: ArrayList<SAOrderDetail>? = null

    /**
     * Both reads use SAOrderDetail's class loader so the nested parcelables can be rebuilt as that
     * type.
     */
    constructor(parcel: Parcel) : this() {
        orderDetail = parcel.readParcelable(SAOrderDetail::class.java.classLoader)
        // readArrayList returns an untyped list; the cast assumes every element was written as an
        // SAOrderDetail.
        @Suppress("UNCHECKED_CAST")
        listChildInCombo = parcel.readArrayList(SAOrderDetail::class.java.classLoader) as ArrayList<SAOrderDetail>?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(orderDetail, flags)
        // writeList tags each element with its runtime type and also writes a null list, so a
        // missing child list is restored as null.
        parcel.writeList(listChildInCombo as List<Any?>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR puts a static CREATOR field on the class, which is where the
     * Android framework looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<OrderDetailWrapper> {
        override fun createFromParcel(parcel: Parcel): OrderDetailWrapper {
            return OrderDetailWrapper(parcel)
        }

        override fun newArray(size: Int): Array<OrderDetailWrapper?> {
            return arrayOfNulls(size)
        }
    }

}
