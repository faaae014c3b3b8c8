package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Thông báo hệ thống.
 */
class Notification(var NotificationKey: String? = "",
                   var NotificationID: String? = "",
                   var NotificationType: Int = 0,
                   var Title: String? = null,
                   var SubContent: String? = null,
                   var DetailUri: String? = null,
                   var PushDate: Date? = null,
                   var ContentDetail: String? = null,
                   var IsRead: Boolean = false,
                   var IsForceRead: Boolean = false,
                   var BranchID: String? = null,
                   var CreatedDate: Date? = null,
                   var CreatedBy: String? = null,
                   var ModifiedDate: Date? = null,
                   var ModifiedBy: String? = null,
                   var OrderStatus: Int? = null,
                   var OldOrderStatus: Int? = null,
                   var VendorName: String? = null,
                   var RefNo: String? = null,
                   var ListRefID: String? = null, // Đây là chuỗi các RefID cách nhau bằng dấu phẩy, dùng để mở chi tiết chứng từ
                   var editMode: Int = 0 // EM Khác

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the reads in createFromParcel: 21 fields, plus one presence flag for
     * each nullable Int.
     */
    override fun writeToParcel(p0: Parcel?, p1: Int) {
        p0!!.writeString(NotificationKey)
        p0.writeString(NotificationID)
        p0.writeInt(NotificationType)
        p0.writeString(Title)
        p0.writeString(SubContent)
        p0.writeString(DetailUri)
        p0.writeSerializable(PushDate)
        p0.writeString(ContentDetail)
        p0.writeInt(if (IsRead) 1 else 0)
        p0.writeInt(if (IsForceRead) 1 else 0)
        p0.writeString(BranchID)
        p0.writeSerializable(CreatedDate)
        p0.writeString(CreatedBy)
        p0.writeSerializable(ModifiedDate)
        p0.writeString(ModifiedBy)

        // A nullable Int is written as a presence flag followed by the value. OrderStatus = 3
        // writes 1, 3, and null writes only 0. The local copy is needed because a var property
        // cannot be smart-cast to non-null.
        val integerOrderStatus = OrderStatus
        if (integerOrderStatus != null) {
            p0.writeInt(1)
            p0.writeInt(integerOrderStatus)
        } else p0.writeInt(0)
        val integerOldOrderStatus = OldOrderStatus
        if (integerOldOrderStatus != null) {
            p0.writeInt(1)
            p0.writeInt(integerOldOrderStatus)
        } else p0.writeInt(0)
        p0.writeString(VendorName)
        p0.writeString(RefNo)
        p0.writeString(ListRefID)
        p0.writeInt(editMode)
    }

    companion object CREATOR : Parcelable.Creator<Notification> {
        override fun createFromParcel(parcel: Parcel): Notification {
            var model = Notification(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readSerializable() as Date?, parcel.readString(),
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(), parcel.readSerializable() as Date?,
                    parcel.readString(), parcel.readSerializable() as Date?, parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt())
            return model
        }

        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls(size)
        }
    }
}
