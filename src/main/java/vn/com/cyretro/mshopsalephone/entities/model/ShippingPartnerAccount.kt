/*
 * Holds one shipping partner account record. ColumnMapping maps its fields to database columns,
 * Gson maps them to JSON, and Parcelable lets it pass between Android components. writeToParcel
 * writes the fields in constructor order, and CREATOR.createFromParcel reads them back in that
 * same order, so the two must always change together. The nullable numeric fields carry a presence
 * flag ahead of their value.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
    @field:ColumnMapping(columnName = "PartnerAccountID") @field:SerializedName("PartnerAccountID") var partnerAccountID: String? = null,

    /**
     * Mã nhà vận chuyển
     */
    @field:ColumnMapping(columnName = "VendorID") @field:SerializedName("VendorID") var vendorID: String? = null,

    /**
     * Tên tài khoản vận chuyển
     */
    @field:ColumnMapping(columnName = "AccountName") @field:SerializedName("AccountName") var accountName: String? = null,

    /**
     * Token kết nối nhà vận chuyển
     */
    @field:ColumnMapping(columnName = "Token") @field:SerializedName("Token") var token: String? = null,

    /**
     * Chi nhánh áp dụng
     */
    @field:ColumnMapping(columnName = "BranchIDs") @field:SerializedName("BranchIDs") var branchIDs: String? = null,

    /**
     * Có phí vận chuyển bằng phí lấy hàng
     */
    @field:ColumnMapping(columnName = "IsSameShippingAmount") @field:SerializedName("IsSameShippingAmount") var isSameShippingAmount: Boolean = false,

    /**
     * Đã kết nối đến sàn hay chưa
     */
    @field:ColumnMapping(columnName = "IsConnected") @field:SerializedName("IsConnected") var isConnected: Boolean = false,
    /**
     * Áp dụng mọi chi nhánh
     */
    @field:ColumnMapping(columnName = "IsApplyAllBranch") @field:SerializedName("IsApplyAllBranch") var isApplyAllBranch: Boolean = false,

    /**
     * Thứ tự hiển thị
     */
    @field:ColumnMapping(columnName = "SortOrder") @field:SerializedName("SortOrder") var sortOrder: Int? = null,
    /**
     * Số tiền thu hộ người vận chuyển
     */
    @field:ColumnMapping(columnName = "ShippingAmount") @field:SerializedName("ShippingAmount") var shippingAmount: Double? = null,

    /**
     * Chi nhánh đăng ký
     */
    @field:ColumnMapping(columnName = "BranchRegister") @field:SerializedName("BranchRegister") var branchRegister: String? = null,

    /**
     * Ngày tạo
     */
    @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,
    /**
     * người tạo
     */
    @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,
    /**
     * ngày chỉnh sửa
     */
    @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null,
    /**
     * người chỉnh sửa
     */
    @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,

    ) : Parcelable {

    // The order of writes here is the wire format. createFromParcel hands its reads positionally
    // to the constructor, so adding, removing or reordering a field without mirroring it there
    // shifts every later value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(partnerAccountID)
        parcel.writeString(vendorID)
        parcel.writeString(accountName)
        parcel.writeString(token)
        parcel.writeString(branchIDs)
        // Each boolean is written as an int, true as 1 and false as 0, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (isSameShippingAmount) 1 else 0)
        parcel.writeInt(if (isConnected) 1 else 0)
        parcel.writeInt(if (isApplyAllBranch) 1 else 0)
        // The flag is written first so that null can be told apart from 0. For example, sortOrder
        // = 5 writes 1 then 5, while null writes only 0, and the reader consumes the second int
        // only when the flag is nonzero.
        if (sortOrder != null) {
            parcel.writeInt(1)
            parcel.writeInt(sortOrder!!)
        } else {
            parcel.writeInt(0)
        }
        // Uses the same flag scheme as sortOrder, followed by a double instead of an int.
        if (shippingAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(shippingAmount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(branchRegister)
        // Dates go through Java serialization, which also accepts null, and the reader casts the
        // result back to Date?.
        parcel.writeSerializable(createdDate)
        parcel.writeString(createdBy)
        parcel.writeSerializable(modifiedDate)
        parcel.writeString(modifiedBy)
    }

    // Returns 0 because no file descriptors are written to the parcel.
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShippingPartnerAccount> {
        override fun createFromParcel(parcel: Parcel): ShippingPartnerAccount {
            // Kotlin evaluates constructor arguments left to right, so each read here lines up
            // with the write at the same position in writeToParcel.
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

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects for typed
         * arrays.
         */
        override fun newArray(size: Int): Array<ShippingPartnerAccount?> {
            return arrayOfNulls(size)
        }
    }
}
