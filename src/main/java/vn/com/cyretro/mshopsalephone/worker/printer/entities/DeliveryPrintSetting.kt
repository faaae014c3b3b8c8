/*
 * Adds one switch, print on delivery (off by default), to the inherited printer settings;
 * writeToParcel stores it as an int of 1 or 0, and CREATOR builds a new instance from that int,
 * treating any nonzero value as true.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class DeliveryPrintSetting(
    @SerializedName(value = "isPrintWhenDelivery")
    var printWhenDelivery: Boolean = false
) : PrintSetting() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt((if (printWhenDelivery) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryPrintSetting> =
            object : Parcelable.Creator<DeliveryPrintSetting> {
                override fun createFromParcel(parcel: Parcel): DeliveryPrintSetting =
                    DeliveryPrintSetting(parcel.readInt() != 0)

                override fun newArray(size: Int): Array<DeliveryPrintSetting?> =
                    arrayOfNulls(size)
            }
    }
}
