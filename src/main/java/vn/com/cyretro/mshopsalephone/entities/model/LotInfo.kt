package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Contains data of Lot and LotDetail
 *
 * @property ExpiryDate Hạn sử dụng
 * @property ModifiedBy Người sửa
 * @property SellBeforeDate  Ngày bán trước
 * @property Inactive Trạng thái
 * @property CreatedDate Ngày tạo
 * @property BuyPrice Giá nhập
 * @property CreatedBy Người tạo
 * @property LotNo Số lô
 * @property ModifiedDate Ngày sửa
 * @property SortOrder (ẩn)
 * @property InventoryItemID Foreign key đến InventoryItem
 * @property LotID Foreign key đến Lot
 * @property LotDetailID Id của LotDetail
 */

data class LotInfo(
    var LotNo: String? = null,
    var LotDetailID: String? = null,
    var LotID: String? = null,
    var InventoryItemID: String? = null,
    var ExpiryDate: Date? = null,
    var BuyPrice: Double? = null,
    var SellBeforeDate: Date? = null,
    var Inactive: Boolean? = null,
    var SortOrder : Int? = null,
    var CreatedDate : Date? = null,
    var CreatedBy : String? = null,
    var ModifiedDate : Date? = null,
    var ModifiedBy : String? = null,
    var isSelected : Boolean = false
) : Parcelable{

    companion object CREATOR : Parcelable.Creator<LotInfo> {
        override fun createFromParcel(parcel: Parcel): LotInfo {
            // The read order mirrors writeToParcel, with LotNo first here, unlike LotDetail. A
            // mismatch shifts every later field.
            return LotInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readSerializable() as Date?,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,               // boolean here was serialized as integer
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readInt() != 0                                                     // boolean here was serialized as integer
            )
        }

        override fun newArray(size: Int): Array<LotInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(LotNo)
        parcel.writeString(LotDetailID)
        parcel.writeString(LotID)
        parcel.writeString(InventoryItemID)
        parcel.writeSerializable(ExpiryDate)
        BuyPrice?.let { value ->
            parcel.writeInt(1)
            parcel.writeDouble(value)
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(SellBeforeDate)
        // A nullable Boolean takes a flag int and then a value int. Null writes 0, false writes 1
        // and 0, and true writes 1 and 1. The flag lets the reader tell null apart from false.
        Inactive?.let { value ->
            parcel.writeInt(1)
            parcel.writeInt(if (value) 1 else 0)
        } ?: parcel.writeInt(0)
        // The flag comes first here too: null writes only 0, while 5 writes 1 and then 5.
        SortOrder?.let { value ->
            parcel.writeInt(1)
            parcel.writeInt(value)
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(CreatedDate)
        parcel.writeString(CreatedBy)
        parcel.writeSerializable(ModifiedDate)
        parcel.writeString(ModifiedBy)
        // isSelected is not nullable, so it needs no flag. It is written last and read last as !=
        // 0.
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
