package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Contains data of Lot and LotDetail
 *
 * @property expiryDate Hạn sử dụng
 * @property modifiedBy Người sửa
 * @property sellBeforeDate  Ngày bán trước
 * @property inactive Trạng thái
 * @property createdDate Ngày tạo
 * @property buyPrice Giá nhập
 * @property createdBy Người tạo
 * @property lotNo Số lô
 * @property modifiedDate Ngày sửa
 * @property sortOrder (ẩn)
 * @property inventoryItemID Foreign key đến InventoryItem
 * @property lotID Foreign key đến Lot
 * @property lotDetailID Id của LotDetail
 */

data class LotInfo(
    @field:ColumnMapping(columnName = "LotNo") @field:SerializedName("LotNo") var lotNo: String? = null,
    @field:ColumnMapping(columnName = "LotDetailID") @field:SerializedName("LotDetailID") var lotDetailID: String? = null,
    @field:ColumnMapping(columnName = "LotID") @field:SerializedName("LotID") var lotID: String? = null,
    @field:ColumnMapping(columnName = "InventoryItemID") @field:SerializedName("InventoryItemID") var inventoryItemID: String? = null,
    @field:ColumnMapping(columnName = "ExpiryDate") @field:SerializedName("ExpiryDate") var expiryDate: Date? = null,
    @field:ColumnMapping(columnName = "BuyPrice") @field:SerializedName("BuyPrice") var buyPrice: Double? = null,
    @field:ColumnMapping(columnName = "SellBeforeDate") @field:SerializedName("SellBeforeDate") var sellBeforeDate: Date? = null,
    @field:ColumnMapping(columnName = "Inactive") @field:SerializedName("Inactive") var inactive: Boolean? = null,
    @field:ColumnMapping(columnName = "SortOrder") @field:SerializedName("SortOrder") var sortOrder : Int? = null,
    @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate : Date? = null,
    @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy : String? = null,
    @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate : Date? = null,
    @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy : String? = null,
    var isSelected : Boolean = false
) : Parcelable{

    /** Quantity taken from this lot when it is chosen for an order line; it is not parcelled. */
    var selectedQuantity: Double? = null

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
        parcel.writeString(lotNo)
        parcel.writeString(lotDetailID)
        parcel.writeString(lotID)
        parcel.writeString(inventoryItemID)
        parcel.writeSerializable(expiryDate)
        buyPrice?.let { value ->
            parcel.writeInt(1)
            parcel.writeDouble(value)
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(sellBeforeDate)
        // A nullable Boolean takes a flag int and then a value int. Null writes 0, false writes 1
        // and 0, and true writes 1 and 1. The flag lets the reader tell null apart from false.
        inactive?.let { value ->
            parcel.writeInt(1)
            parcel.writeInt(if (value) 1 else 0)
        } ?: parcel.writeInt(0)
        // The flag comes first here too: null writes only 0, while 5 writes 1 and then 5.
        sortOrder?.let { value ->
            parcel.writeInt(1)
            parcel.writeInt(value)
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(createdDate)
        parcel.writeString(createdBy)
        parcel.writeSerializable(modifiedDate)
        parcel.writeString(modifiedBy)
        // isSelected is not nullable, so it needs no flag. It is written last and read last as !=
        // 0.
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
