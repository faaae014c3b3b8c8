/*
 * Carries one survey's settings and moves them between Android components as a Parcelable. Seven
 * fields carry ColumnMapping and SerializedName keys, and deviceType's keys have no field target.
 * The four capitalised fields carry no annotations, so Gson uses their field names. writeToParcel
 * and createFromParcel must handle the same eleven values in the same order, because the parcel
 * stores no field tags.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class SurveyCustom(var ServeyID: String? = null, @field:ColumnMapping(columnName = "ServeyCustomID") @field:SerializedName("ServeyCustomID") var serveyCustomID: String? = null, var ServeyName: String? = null,
                   @field:ColumnMapping(columnName = "StartDate") @field:SerializedName("StartDate") var startDate: Date? = null, @field:ColumnMapping(columnName = "ExpiredDate") @field:SerializedName("ExpiredDate") var expiredDate: Date? = null, @field:ColumnMapping(columnName = "Inactive") @field:SerializedName("Inactive") var inactive: Boolean = false,
                   @field:ColumnMapping(columnName = "CancelCount") @field:SerializedName("CancelCount") var cancelCount: Double? = 0.0, var IsFinishServey: Boolean = false,
                   @field:ColumnMapping(columnName = "CompanyApply") @field:SerializedName("CompanyApply") var companyApply: String? = null, var Confirmed: Boolean = false,
                   @ColumnMapping(columnName = "DeviceType")
                   @SerializedName("DeviceType")
                   var deviceType: String?) : Parcelable {

    /**
     * Returns 0 because none of the written values holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ServeyID)
        parcel.writeString(serveyCustomID)
        parcel.writeString(ServeyName)
        // Dates go through Java serialization, which also accepts null, so they need no presence
        // flag.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(expiredDate)
        parcel.writeInt(if (inactive) 1 else 0)
        // Presence flag followed by the value when CancelCount is set
        val cancelCount = cancelCount
        if (cancelCount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(cancelCount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (IsFinishServey) 1 else 0)
        parcel.writeString(companyApply)
        parcel.writeInt(if (Confirmed) 1 else 0)
        parcel.writeString(deviceType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SurveyCustom> = object : Parcelable.Creator<SurveyCustom> {
            override fun createFromParcel(source: Parcel): SurveyCustom {
                // Kotlin evaluates arguments left to right, so these positional reads consume the
                // parcel in write order. A null cancelCount reads back as null rather than the 0.0
                // default: flag 0 gives null, and flag 1 followed by 2.5 gives 2.5.
                return SurveyCustom(source.readString(), source.readString(), source.readString(),
                                    source.readSerializable() as Date?, source.readSerializable() as Date?,
                                    source.readInt() != 0,
                                    if (source.readInt() != 0) source.readDouble() else null,
                                    source.readInt() != 0,
                                    source.readString(), source.readInt() != 0, source.readString())
            }

            override fun newArray(size: Int): Array<SurveyCustom?> {
                return arrayOfNulls(size)
            }
        }
    }
}
