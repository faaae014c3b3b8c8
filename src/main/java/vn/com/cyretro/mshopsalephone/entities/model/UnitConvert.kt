package vn.com.cyretro.mshopsalephone.entities.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/**
 * The companion object named CREATOR supplies the static CREATOR field Android requires; the
 * annotation silences the lint check for it.
 */
@SuppressLint("ParcelCreator")
class UnitConvert() : Parcelable {
    var UnitConvertID: String? = null// Id liên kết với các bảng khác trong csdl
    var InventoryItemID: String? = null
    var UnitID: String? = null
    var UnitName: String? = null // Tên đơn vị
    var ConvertRate: Double? = null
    var ConvertRateOperator: String? = null // Phép toán thực hiện giữa số lượng tồn và ConvertRate
    var Description: String? = null // Ghi chú
    var SalePrice: Double? = null // Đơn giá bán
    var CostPrice: Double? = null // Đơn giá vốn
    var SortOrder: Int? = null // Thứ tự sắp xếp
    var IsCostUnit: Boolean = false // Có phải là đơn vị tính vốn không

    var IsSaleUnit: Boolean = false // Có phải là đơn vị tính bán không
    var CreatedBy: String? = null
    var ModifiedBy: String? = null
    var IsBaseUnit: Boolean = false // Có phải là đơn vị tính cơ sở không
    var NewPrice: Double? = null // Giá mới tự thêm
    var CreatedDate: Date? = null
    var ModifiedDate: Date? = null

    /**
     * Reads must follow the exact order and kinds written in writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        UnitConvertID = parcel.readString()
        InventoryItemID = parcel.readString()
        UnitID = parcel.readString()
        UnitName = parcel.readString()
        // readValue brings back null for a missing rate; as? also gives null if another type was
        // written.
        ConvertRate = parcel.readValue(Double::class.java.classLoader) as? Double
        ConvertRateOperator = parcel.readString()
        Description = parcel.readString()
        SalePrice = parcel.readValue(Double::class.java.classLoader) as? Double
        CostPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        SortOrder = parcel.readValue(Int::class.java.classLoader) as? Int
        // The non-null casts rely on writeToParcel always writing a Boolean for these three flags.
        IsCostUnit = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        IsSaleUnit = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        CreatedBy = parcel.readString()
        ModifiedBy = parcel.readString()
        IsBaseUnit = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        NewPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        CreatedDate = Date(parcel.readLong())
        ModifiedDate = Date(parcel.readLong())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(UnitConvertID)
        parcel.writeString(InventoryItemID)
        parcel.writeString(UnitID)
        parcel.writeString(UnitName)
        parcel.writeValue(ConvertRate)
        parcel.writeString(ConvertRateOperator)
        parcel.writeString(Description)
        parcel.writeValue(SalePrice)
        parcel.writeValue(CostPrice)
        parcel.writeValue(SortOrder)
        parcel.writeValue(IsCostUnit)
        parcel.writeValue(IsSaleUnit)
        parcel.writeString(CreatedBy)
        parcel.writeString(ModifiedBy)
        parcel.writeValue(IsBaseUnit)
        parcel.writeValue(NewPrice)
        // A null date is written as the current time, so after unparceling CreatedDate and
        // ModifiedDate are never null and hold the time of writing.
        parcel.writeLong((CreatedDate ?: Date()).time)
        parcel.writeLong((ModifiedDate ?: Date()).time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnitConvert> {
        override fun createFromParcel(parcel: Parcel): UnitConvert {
            return UnitConvert(parcel)
        }

        override fun newArray(size: Int): Array<UnitConvert?> {
            return arrayOfNulls(size)
        }
    }
}
