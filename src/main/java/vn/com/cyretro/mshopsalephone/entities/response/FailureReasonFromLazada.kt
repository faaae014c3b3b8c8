package vn.com.cyretro.mshopsalephone.entities.response

import android.os.Parcel
import android.os.Parcelable

class FailureReasonFromLazada(
    var Id: String? = null,

    var ReasonId: Int? = null,

    var ReasonLabel: String? = null,

    var ReasonName: String? = null,

    var Type: String? = null
) : Parcelable{

    /**
     * Fields must be written in the same order createFromParcel reads them, because the parcel is
     * read back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        // ReasonId is written as a presence flag followed by the value when present
        val reasonId = ReasonId
        if (reasonId != null) {
            parcel.writeInt(1)
            parcel.writeInt(reasonId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(ReasonLabel)
        parcel.writeString(ReasonName)
        parcel.writeString(Type)
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FailureReasonFromLazada> {
        override fun createFromParcel(parcel: Parcel): FailureReasonFromLazada {
            // Fields are read back in write order. A nonzero flag means a ReasonId int follows,
            // and zero means null.
            return FailureReasonFromLazada(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FailureReasonFromLazada?> {
            return arrayOfNulls(size)
        }
    }
}
