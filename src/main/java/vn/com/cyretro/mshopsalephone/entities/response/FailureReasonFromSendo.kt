/*
 * Holds one cancellation reason as an id, code and label, and makes it Parcelable for passing
 * between Android components.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class FailureReasonFromSendo(
    @field:ColumnMapping(columnName = "Id") @field:SerializedName("Id") var id: String? = null,

    /**
     * Mã lý do huỷ đơn
     */
    @field:ColumnMapping(columnName = "ReasonCode") @field:SerializedName("ReasonCode") var reasonCode: String? = null,

    /**
     * Mô tả lý do huỷ đơn
     */
    @field:ColumnMapping(columnName = "ReasonLabel") @field:SerializedName("ReasonLabel") var reasonLabel: String? = null
) : Parcelable{

    /**
     * All three strings are written in a fixed order, and createFromParcel reads them back by
     * position, so the two methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(reasonCode)
        parcel.writeString(reasonLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FailureReasonFromSendo> {
        override fun createFromParcel(parcel: Parcel): FailureReasonFromSendo {
            // The arguments map by position to id, reasonCode and reasonLabel, matching the write
            // order. Because writeString accepts null, absent fields round-trip as null.
            return FailureReasonFromSendo(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<FailureReasonFromSendo?> {
            return arrayOfNulls(size)
        }
    }
}
