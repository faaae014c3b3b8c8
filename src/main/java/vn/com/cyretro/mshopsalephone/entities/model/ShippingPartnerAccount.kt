package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/**
 * Cấu hình vận chuyển
 */
data class ShippingPartnerAccount(
    /**
     * Mã tự sinh
     */
    var PartnerAccountID: String? = null,

    /**
     * Mã nhà vận chuyển
     */
    var VendorID: String? = null,

    /**
     * Tên tài khoản vận chuyển
     */
    var AccountName: String? = null,

    /**
     * Token kết nối nhà vận chuyển
     */
    var Token: String? = null,

    /**
     * Chi nhánh áp dụng
     */
    var BranchIDs: String? = null,

    /**
     * Có phí vận chuyển bằng phí lấy hàng
     */
    var IsSameShippingAmount: Boolean = false,

    /**
     * Đã kết nối đến sàn hay chưa
     */
    var IsConnected: Boolean = false,
    /**
     * Áp dụng mọi chi nhánh
     */
    var IsApplyAllBranch: Boolean = false,

    /**
     * Thứ tự hiển thị
     */
    var SortOrder: Int? = null,
    /**
     * Số tiền thu hộ người vận chuyển
     */
    var ShippingAmount: Double? = null,

    /**
     * Chi nhánh đăng ký
     */
    var BranchRegister: String? = null,

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null,
    /**
     * người tạo
     */
    var CreatedBy: String? = null,
    /**
     * ngày chỉnh sửa
     */
    var ModifiedDate: Date? = null,
    /**
     * người chỉnh sửa
     */
    var ModifiedBy: String? = null,

    ) : Parcelable {

    /**
     * Fields are written by position, not by name, so this order must match the read order in
     * createFromParcel exactly; a new field goes at the same spot in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(PartnerAccountID)
        parcel.writeString(VendorID)
        parcel.writeString(AccountName)
        parcel.writeString(Token)
        parcel.writeString(BranchIDs)
        // Booleans travel as 1 or 0, and the reader takes any nonzero value as true.
        parcel.writeInt(if (IsSameShippingAmount) 1 else 0)
        parcel.writeInt(if (IsConnected) 1 else 0)
        parcel.writeInt(if (IsApplyAllBranch) 1 else 0)
        // writeInt cannot carry null, so a 1 or 0 presence flag goes first and the value follows
        // only after a 1; null writes a single 0.
        if (SortOrder != null) {
            parcel.writeInt(1)
            parcel.writeInt(SortOrder!!)
        } else {
            parcel.writeInt(0)
        }
        if (ShippingAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(ShippingAmount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(BranchRegister)
        // Dates go through Serializable so that a null Date reads back as null.
        parcel.writeSerializable(CreatedDate)
        parcel.writeString(CreatedBy)
        parcel.writeSerializable(ModifiedDate)
        parcel.writeString(ModifiedBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator by the static field name CREATOR, so this companion must keep
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<ShippingPartnerAccount> {
        override fun createFromParcel(parcel: Parcel): ShippingPartnerAccount {
            // The arguments are positional and follow both the constructor order and the write
            // order above.
            val account = ShippingPartnerAccount(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString()
            )
            return account
        }

        override fun newArray(size: Int): Array<ShippingPartnerAccount?> {
            return arrayOfNulls(size)
        }
    }
}
