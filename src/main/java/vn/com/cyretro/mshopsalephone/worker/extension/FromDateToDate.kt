/*
 * Holds an optional date range that can travel in a Parcel. Both dates are written as Serializable
 * values, fromDate first. createFromParcel reads them back in that order and casts each to Date?,
 * so a null date comes back as null.
 */
package vn.com.cyretro.mshopsalephone.worker.extension

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Lớp để lưu từ ngày tới ngày
 */
data class FromDateToDate(val fromDate: Date? = null, val toDate: Date? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(fromDate)
        parcel.writeSerializable(toDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FromDateToDate> {
        override fun createFromParcel(parcel: Parcel): FromDateToDate {
            return FromDateToDate(
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<FromDateToDate?> {
            return arrayOfNulls(size)
        }
    }

}
