/*
 * Carries the details of a customer member-level change, and every field is nullable. The record
 * maps to database columns and JSON keys, and can also be passed as a Parcelable. Strings go into
 * the Parcel directly, since writeString and readString already carry null. A nullable Int cannot
 * go through writeInt alone, so each one is written behind a presence marker. writeToParcel and
 * createFromParcel must agree on the field order and on which fields carry a marker.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * Model thông tin cập nhật level cho KH
 */
class CustomerUpdateMemberLevel(
    @field:ColumnMapping(columnName = "Description") @field:SerializedName("Description") var description: String? = null,
    @field:ColumnMapping(columnName = "DeviceType") @field:SerializedName("DeviceType") var deviceType: Int? = null,
    @field:ColumnMapping(columnName = "FEVersion") @field:SerializedName("FEVersion") var fEVersion: String? = null,
    @field:ColumnMapping(columnName = "HistoryType") @field:SerializedName("HistoryType") var historyType: Int? = null,
    @field:ColumnMapping(columnName = "MembershipId") @field:SerializedName("MembershipId") var membershipId: Int? = null,
    @field:ColumnMapping(columnName = "MShopMemberLevelId") @field:SerializedName("MShopMemberLevelId") var mShopMemberLevelId: String? = null,
    @field:ColumnMapping(columnName = "ShopAddress") @field:SerializedName("ShopAddress") var shopAddress: String? = null,
    @field:ColumnMapping(columnName = "ShopName") @field:SerializedName("ShopName") var shopName: String? = null,
    @field:ColumnMapping(columnName = "ShopTel") @field:SerializedName("ShopTel") var shopTel: String? = null,
    @field:ColumnMapping(columnName = "UserName") @field:SerializedName("UserName") var userName: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString gives it back as null, so String fields need no
        // marker.
        parcel.writeString(description)
        // Presence marker for a nullable Int. For example, deviceType = 3 writes 1 then 3, while
        // null writes only 0 and no value slot at all.
        if (deviceType != null) {
            parcel.writeInt(1)
            parcel.writeInt(deviceType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(fEVersion)
        if (historyType != null) {
            parcel.writeInt(1)
            parcel.writeInt(historyType!!)
        } else {
            parcel.writeInt(0)
        }
        // membershipId uses the same marker scheme. Dropping the marker for any one Int shifts the
        // reads for every field after it.
        if (membershipId != null) {
            parcel.writeInt(1)
            parcel.writeInt(membershipId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(mShopMemberLevelId)
        parcel.writeString(shopAddress)
        parcel.writeString(shopName)
        parcel.writeString(shopTel)
        parcel.writeString(userName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerUpdateMemberLevel> {
        override fun createFromParcel(parcel: Parcel): CustomerUpdateMemberLevel {
            val description = parcel.readString()
            // The marker is read first, and only a nonzero marker triggers a second readInt. This
            // is how the optional value slot written by writeToParcel is consumed or skipped.
            val deviceType = if (parcel.readInt() != 0) parcel.readInt() else null
            val fEVersion = parcel.readString()
            val historyType = if (parcel.readInt() != 0) parcel.readInt() else null
            val membershipId = if (parcel.readInt() != 0) parcel.readInt() else null
            // From here on, the five remaining Strings are read in the order writeToParcel wrote
            // them.
            val mShopMemberLevelId = parcel.readString()
            val shopAddress = parcel.readString()
            val shopName = parcel.readString()
            val shopTel = parcel.readString()
            val userName = parcel.readString()

            return CustomerUpdateMemberLevel(
                description,
                deviceType,
                fEVersion,
                historyType,
                membershipId,
                mShopMemberLevelId,
                shopAddress,
                shopName,
                shopTel,
                userName,
            )
        }

        /**
         * Gives the platform a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<CustomerUpdateMemberLevel?> {
            return arrayOfNulls(size)
        }
    }
}
