/*
 * Describes one order-failure reason and makes it Parcelable so it can pass between Android
 * components. writeToParcel and CREATOR.createFromParcel must stay in step, because fields go out
 * as id, reasonId, reasonLabel, reasonName, type and are read back positionally in that order. Any
 * added field has to sit at the same spot in both.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class FailureReasonFromLazada(
    @field:ColumnMapping(columnName = "Id") @field:SerializedName("Id") var id: String? = null,

    @field:ColumnMapping(columnName = "ReasonId") @field:SerializedName("ReasonId") var reasonId: Int? = null,

    @field:ColumnMapping(columnName = "ReasonLabel") @field:SerializedName("ReasonLabel") var reasonLabel: String? = null,

    @field:ColumnMapping(columnName = "ReasonName") @field:SerializedName("ReasonName") var reasonName: String? = null,

    @field:ColumnMapping(columnName = "Type") @field:SerializedName("Type") var type: String? = null
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // ReasonId is written as a presence flag followed by the value when present
        val reasonId = reasonId
        if (reasonId != null) {
            parcel.writeInt(1)
            parcel.writeInt(reasonId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(reasonLabel)
        parcel.writeString(reasonName)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FailureReasonFromLazada> {
        override fun createFromParcel(parcel: Parcel): FailureReasonFromLazada {
            // The first readInt is the presence flag. For example, 1 then 42 rebuilds reasonId 42,
            // while a lone 0 gives null and reads no value.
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
