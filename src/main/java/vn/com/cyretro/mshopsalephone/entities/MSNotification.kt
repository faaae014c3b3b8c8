/*
 * Makes an in-app notification with title, content, optional icon, type and a nested Notification
 * parcelable. writeToParcel and createFromParcel must keep the same order: title, content, icon
 * flag and icon, type name, then the Notification.
 */
package vn.com.cyretro.mshopsalephone.entities

import android.os.Parcel
import android.os.Parcelable
import vn.com.cyretro.mshopsalephone.entities.model.Notification

class MSNotification(
        val title: String? = null,
        val content: String? = null,
        val icon: Int? = null,
        val type: EnumMSNotification,
        val notification: Notification
        ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        // A 1/0 flag comes before the icon so a null icon can be restored, and the reader checks
        // the flag before reading the icon.
        if (icon != null){
            parcel.writeInt(1)
            parcel.writeInt(icon)
        }else{
            parcel.writeInt(0)
        }
        // The enum travels by name, and enumValueOf throws if the name no longer matches a
        // constant.
        parcel.writeString(type.name)
        // Written last, so the creator reads it from the remaining parcel data.
        notification.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<MSNotification> {
        override fun createFromParcel(parcel: Parcel): MSNotification {
            return MSNotification(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                enumValueOf<EnumMSNotification>(parcel.readString()!!),
                Notification.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MSNotification?> {
            return arrayOfNulls(size)
        }
    }
}
