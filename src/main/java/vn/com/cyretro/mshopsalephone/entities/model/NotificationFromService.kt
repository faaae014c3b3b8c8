/*
 * Defines a notification record that can be filled from a database row through ColumnMapping, from
 * JSON through Gson's SerializedName, or from an Android Parcel. createFromParcel and
 * writeToParcel must handle the fields in exactly the same sequence, because a Parcel carries no
 * field names, only a stream of values. Nullable ints go through a presence flag, booleans through
 * 0 or 1 ints, and the date through Java serialization.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * createFromParcel passes its values by position, so reordering these constructor parameters
 * without changing both parcel methods would silently swap fields.
 */
data class NotificationFromService (
    @field:ColumnMapping(columnName = "NotificationDataId") @field:SerializedName("NotificationDataId") var notificationDataId: String? = null,
    @field:ColumnMapping(columnName = "NotificationType") @field:SerializedName("NotificationType") var notificationType: Int? = 0,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") var data: String? = null,
    @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,
    @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,
    @field:ColumnMapping(columnName = "IsRead") @field:SerializedName("IsRead") var isRead: Boolean = false,
    @field:ColumnMapping(columnName = "IsShowPrice") @field:SerializedName("IsShowPrice") var isShowPrice: Boolean = false,
    @field:ColumnMapping(columnName = "IsAutoGenPrimaryKey") @field:SerializedName("IsAutoGenPrimaryKey") var isAutoGenPrimaryKey: Boolean = false,
    @field:ColumnMapping(columnName = "EditMode") @field:SerializedName("EditMode") var editMode: Int? = 0,
    @field:ColumnMapping(columnName = "BakEditMode") @field:SerializedName("BakEditMode") var bakEditMode: Int? = 0,
    @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null
) : Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationFromService> = object : Parcelable.Creator<NotificationFromService> {
            // Kotlin evaluates arguments left to right, so the reads happen in write order. Each
            // `if` reads the flag first and reads the value only when the flag is nonzero.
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
            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<NotificationFromService?> = arrayOfNulls(size)
        }
    }

    // Nullable ints are written as a presence flag followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeString(notificationDataId)
            // For example, notificationType 5 writes 1 then 5, while null writes only 0. This
            // keeps null apart from the default 0 across the parcel.
            notificationType.let {
                if (it != null) { writeInt(1); writeInt(it) } else writeInt(0)
            }
            writeString(data)
            writeString(createdBy)
            writeString(modifiedBy)
            // The reader treats any nonzero int as true.
            writeInt(if (isRead) 1 else 0)
            writeInt(if (isShowPrice) 1 else 0)
            writeInt(if (isAutoGenPrimaryKey) 1 else 0)
            editMode.let {
                if (it != null) { writeInt(1); writeInt(it) } else writeInt(0)
            }
            bakEditMode.let {
                if (it != null) { writeInt(1); writeInt(it) } else writeInt(0)
            }
            // A null date is allowed here; the reader casts the result of readSerializable back to
            // Date?.
            writeSerializable(modifiedDate)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0;
    }

}
