package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Model thông tin cập nhật level cho KH
 */
class CustomerUpdateMemberLevel(
    var Description: String? = null,
    var DeviceType: Int? = null,
    var FEVersion: String? = null,
    var HistoryType: Int? = null,
    var MembershipId: Int? = null,
    var MShopMemberLevelId: String? = null,
    var ShopAddress: String? = null,
    var ShopName: String? = null,
    var ShopTel: String? = null,
    var UserName: String? = null
) : Parcelable {

    /**
     * The write order must mirror createFromParcel field for field. One mismatch makes every
     * following read pick up the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Description)
        // A nullable Int is written as a flag (1 = present, 0 = null), and the value follows only
        // when present. This lets null survive the round trip instead of turning into 0.
        if (DeviceType != null) {
            parcel.writeInt(1)
            parcel.writeInt(DeviceType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(FEVersion)
        if (HistoryType != null) {
            parcel.writeInt(1)
            parcel.writeInt(HistoryType!!)
        } else {
            parcel.writeInt(0)
        }
        if (MembershipId != null) {
            parcel.writeInt(1)
            parcel.writeInt(MembershipId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(MShopMemberLevelId)
        parcel.writeString(ShopAddress)
        parcel.writeString(ShopName)
        parcel.writeString(ShopTel)
        parcel.writeString(UserName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerUpdateMemberLevel> {
        override fun createFromParcel(parcel: Parcel): CustomerUpdateMemberLevel {
            val Description = parcel.readString()
            // The flag is read first. The second readInt runs only when the flag is non-zero,
            // which keeps the stream aligned with a writer that skipped the value for null.
            val DeviceType = if (parcel.readInt() != 0) parcel.readInt() else null
            val FEVersion = parcel.readString()
            val HistoryType = if (parcel.readInt() != 0) parcel.readInt() else null
            val MembershipId = if (parcel.readInt() != 0) parcel.readInt() else null
            val MShopMemberLevelId = parcel.readString()
            val ShopAddress = parcel.readString()
            val ShopName = parcel.readString()
            val ShopTel = parcel.readString()
            val UserName = parcel.readString()

            return CustomerUpdateMemberLevel(
                Description,
                DeviceType,
                FEVersion,
                HistoryType,
                MembershipId,
                MShopMemberLevelId,
                ShopAddress,
                ShopName,
                ShopTel,
                UserName,
            )
        }

        override fun newArray(size: Int): Array<CustomerUpdateMemberLevel?> {
            return arrayOfNulls(size)
        }
    }
}
