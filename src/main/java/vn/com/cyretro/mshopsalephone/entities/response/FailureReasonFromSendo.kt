package vn.com.cyretro.mshopsalephone.entities.response

import android.os.Parcel
import android.os.Parcelable

class FailureReasonFromSendo(
    var Id: String? = null,

    /**
     * Mã lý do huỷ đơn
     */
    var ReasonCode: String? = null,

    /**
     * Mô tả lý do huỷ đơn
     */
    var ReasonLabel: String? = null
) : Parcelable{

    /**
     * The write order must match the read order in createFromParcel: Id, ReasonCode, then
     * ReasonLabel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(ReasonCode)
        parcel.writeString(ReasonLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FailureReasonFromSendo> {
        override fun createFromParcel(parcel: Parcel): FailureReasonFromSendo {
            // Values are read by position, so they map to the constructor arguments in written
            // order.
            return FailureReasonFromSendo(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<FailureReasonFromSendo?> {
            return arrayOfNulls(size)
        }
    }
}
