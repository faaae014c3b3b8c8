package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class NotificationFromService (
    var NotificationDataId: String? = null,
    var NotificationType: Int? = 0,
    var Data: String? = null,
    var CreatedBy: String? = null,
    var ModifiedBy: String? = null,
    var IsRead: Boolean = false,
    var IsShowPrice: Boolean = false,
    var IsAutoGenPrimaryKey: Boolean = false,
    var EditMode: Int? = 0,
    var BakEditMode: Int? = 0,
    var ModifiedDate: Date? = null
) : Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationFromService> = object : Parcelable.Creator<NotificationFromService> {
            // Reads must match writeToParcel field by field and in the same order, so a new field
            // needs both sides changed.
            override fun createFromParcel(source: Parcel): NotificationFromService = NotificationFromService(
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readSerializable() as Date?
            )
            override fun newArray(size: Int): Array<NotificationFromService?> = arrayOfNulls(size)
        }
    }

    // Nullable ints are written as a presence flag followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeString(NotificationDataId)
            // A null value writes only the 0 flag, so the reader takes no value for it.
            NotificationType.let {
                if (it != null) { writeInt(1); writeInt(it) } else writeInt(0)
            }
            writeString(Data)
            writeString(CreatedBy)
            writeString(ModifiedBy)
            // Booleans are written as ints: 1 for true, 0 for false.
            writeInt(if (IsRead) 1 else 0)
            writeInt(if (IsShowPrice) 1 else 0)
            writeInt(if (IsAutoGenPrimaryKey) 1 else 0)
            EditMode.let {
                if (it != null) { writeInt(1); writeInt(it) } else writeInt(0)
            }
            BakEditMode.let {
                if (it != null) { writeInt(1); writeInt(it) } else writeInt(0)
            }
            // A null date is written as null and read back as null.
            writeSerializable(ModifiedDate)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

}
