/*
 * Adds one switch, print when a debt is collected (on by default), to the inherited printer
 * settings and moves it through an Android Parcel, where writeToParcel stores it as an int that
 * CREATOR turns back into an instance.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CollectDebtPrintSetting(
    @SerializedName(value = "isPrintWhenCollectDebt")
    var printWhenCollectDebt: Boolean = true
) : PrintSetting() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt((if (printWhenCollectDebt) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectDebtPrintSetting> =
            object : Parcelable.Creator<CollectDebtPrintSetting> {
                // Read back as true for any nonzero int, so 1 and 0 round-trip exactly.
                override fun createFromParcel(parcel: Parcel): CollectDebtPrintSetting =
                    CollectDebtPrintSetting(parcel.readInt() != 0)

                override fun newArray(size: Int): Array<CollectDebtPrintSetting?> =
                    arrayOfNulls(size)
            }
    }
}
