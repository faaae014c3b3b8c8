/*
 * Adds one switch, print when a payment is made (off by default), to the inherited printer
 * settings; writeToParcel packs it into an int of 1 or 0 and CREATOR rebuilds the instance,
 * reading any nonzero int as true.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class InvoicePrintSetting(
    @SerializedName(value = "isPrintWhenPayment")
    var printWhenPayment: Boolean = false
) : PrintSetting() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt((if (printWhenPayment) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InvoicePrintSetting> =
            object : Parcelable.Creator<InvoicePrintSetting> {
                override fun createFromParcel(parcel: Parcel): InvoicePrintSetting =
                    InvoicePrintSetting(parcel.readInt() != 0)

                override fun newArray(size: Int): Array<InvoicePrintSetting?> =
                    arrayOfNulls(size)
            }
    }
}
