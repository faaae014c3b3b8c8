/*
 * Represents one notification row, with read flags, push and audit dates, an order status pair and
 * a comma-separated list of reference ids, each property tied to a ColumnMapping column and a Gson
 * key. As a Parcelable, writeToParcel writes it field by field, and CREATOR.createFromParcel reads
 * the values back in the same sequence into the positional constructor. The two nullable Int
 * statuses use a flag-then-value layout, so their write and read steps must stay paired.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Thông báo hệ thống.
 */
class Notification(@field:ColumnMapping(columnName = "NotificationKey") @field:SerializedName("NotificationKey") var notificationKey: String? = "",
                   @field:ColumnMapping(columnName = "NotificationID") @field:SerializedName("NotificationID") var notificationID: String? = "",
                   @field:ColumnMapping(columnName = "NotificationType") @field:SerializedName("NotificationType") var notificationType: Int = 0,
                   @field:ColumnMapping(columnName = "Title") @field:SerializedName("Title") var title: String? = null,
                   @field:ColumnMapping(columnName = "SubContent") @field:SerializedName("SubContent") var subContent: String? = null,
                   @field:ColumnMapping(columnName = "DetailUri") @field:SerializedName("DetailUri") var detailUri: String? = null,
                   @field:ColumnMapping(columnName = "PushDate") @field:SerializedName("PushDate") var pushDate: Date? = null,
                   @field:ColumnMapping(columnName = "ContentDetail") @field:SerializedName("ContentDetail") var contentDetail: String? = null,
                   @field:ColumnMapping(columnName = "IsRead") @field:SerializedName("IsRead") var isRead: Boolean = false,
                   @field:ColumnMapping(columnName = "IsForceRead") @field:SerializedName("IsForceRead") var isForceRead: Boolean = false,
                   @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") var branchID: String? = null,
                   @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,
                   @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,
                   @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null,
                   @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,
                   @field:ColumnMapping(columnName = "OrderStatus") @field:SerializedName("OrderStatus") var orderStatus: Int? = null,
                   @field:ColumnMapping(columnName = "OldOrderStatus") @field:SerializedName("OldOrderStatus") var oldOrderStatus: Int? = null,
                   @field:ColumnMapping(columnName = "VendorName") @field:SerializedName("VendorName") var vendorName: String? = null,
                   @field:ColumnMapping(columnName = "RefNo") @field:SerializedName("RefNo") var refNo: String? = null,
                   @ColumnMapping(columnName = "ListRefID")
                   @SerializedName("ListRefID")
                   var listRefID: String? = null, // Đây là chuỗi các RefID cách nhau bằng dấu phẩy, dùng để mở chi tiết chứng từ
                   var editMode: Int = 0 // EM Khác

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Throws a NullPointerException on a null parcel; the flags argument is unused.
    override fun writeToParcel(p0: Parcel?, p1: Int) {
        // notificationKey and notificationID default to empty strings, but writeString and
        // readString keep a null as null. Parceling therefore does not turn a null key into an
        // empty one.
        p0!!.writeString(notificationKey)
        p0.writeString(notificationID)
        p0.writeInt(notificationType)
        p0.writeString(title)
        p0.writeString(subContent)
        p0.writeString(detailUri)
        p0.writeSerializable(pushDate)
        p0.writeString(contentDetail)
        // Boolean flags are written as 1 or 0 and read back with != 0.
        p0.writeInt(if (isRead) 1 else 0)
        p0.writeInt(if (isForceRead) 1 else 0)
        p0.writeString(branchID)
        p0.writeSerializable(createdDate)
        p0.writeString(createdBy)
        p0.writeSerializable(modifiedDate)
        p0.writeString(modifiedBy)

        // Parcel has no nullable Int, so each status writes a presence flag first: orderStatus 3
        // writes 1 then 3, while null writes only 0. Copying the value to a local lets the smart
        // cast to Int work on the mutable property.
        val integerOrderStatus = orderStatus
        if (integerOrderStatus != null) {
            p0.writeInt(1)
            p0.writeInt(integerOrderStatus)
        } else p0.writeInt(0)
        val integerOldOrderStatus = oldOrderStatus
        if (integerOldOrderStatus != null) {
            p0.writeInt(1)
            p0.writeInt(integerOldOrderStatus)
        } else p0.writeInt(0)
        p0.writeString(vendorName)
        p0.writeString(refNo)
        p0.writeString(listRefID)
        // editMode has no ColumnMapping or SerializedName annotation, but it is still parceled as
        // the last value.
        p0.writeInt(editMode)
    }

    companion object CREATOR : Parcelable.Creator<Notification> {
        override fun createFromParcel(parcel: Parcel): Notification {
            // Arguments are evaluated left to right, so in each if expression the flag is read
            // before its value. A flag of 0 yields null and skips the value read, which keeps
            // vendorName, refNo, listRefID and editMode aligned with what writeToParcel wrote.
            var model = Notification(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readSerializable() as Date?, parcel.readString(),
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(), parcel.readSerializable() as Date?,
                    parcel.readString(), parcel.readSerializable() as Date?, parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt())
            return model
        }

        /**
         * Returns an array of the given size filled with nulls, as the Parcelable framework
         * expects.
         */
        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls(size)
        }
    }
}
