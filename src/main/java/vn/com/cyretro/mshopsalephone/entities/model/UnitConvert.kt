/*
 * Describes one unit of measure for an inventory item: its conversion rate and operator, its sale,
 * cost and new prices, and which roles (base, cost or sale unit) it plays. The same fields are
 * mapped both for JSON and for database columns. The class is Parcelable through the parcel
 * constructor, writeToParcel and the CREATOR companion, and all three must agree on field order.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import java.util.Date

@SuppressLint("ParcelCreator")
class UnitConvert() : Parcelable {
    @ColumnMapping(columnName = "UnitConvertID")
    @SerializedName("UnitConvertID")
    var unitConvertID: String? = null// Id liên kết với các bảng khác trong csdl
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null
    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null
    @ColumnMapping(columnName = "UnitName")
    @SerializedName("UnitName")
    var unitName: String? = null // Tên đơn vị
    @ColumnMapping(columnName = "ConvertRate")
    @SerializedName("ConvertRate")
    var convertRate: Double? = null
    @ColumnMapping(columnName = "ConvertRateOperator")
    @SerializedName("ConvertRateOperator")
    var convertRateOperator: String? = null // Phép toán thực hiện giữa số lượng tồn và ConvertRate
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null // Ghi chú
    @ColumnMapping(columnName = "SalePrice")
    @SerializedName("SalePrice")
    var salePrice: Double? = null // Đơn giá bán
    @ColumnMapping(columnName = "CostPrice")
    @SerializedName("CostPrice")
    var costPrice: Double? = null // Đơn giá vốn
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int? = null // Thứ tự sắp xếp
    @ColumnMapping(columnName = "IsCostUnit")
    @SerializedName("IsCostUnit")
    var isCostUnit: Boolean = false // Có phải là đơn vị tính vốn không

    @ColumnMapping(columnName = "IsSaleUnit")
    @SerializedName("IsSaleUnit")
    var isSaleUnit: Boolean = false // Có phải là đơn vị tính bán không
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "IsBaseUnit")
    @SerializedName("IsBaseUnit")
    var isBaseUnit: Boolean = false // Có phải là đơn vị tính cơ sở không
    @ColumnMapping(columnName = "NewPrice")
    @SerializedName("NewPrice")
    var newPrice: Double? = null // Giá mới tự thêm
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    /**
     * Reads fields in the same order writeToParcel writes them. Nullable numbers come back through
     * readValue with a safe cast, so a written null stays null. The three Boolean flags use a hard
     * cast, which holds because they are non-null and always written as Boolean values.
     */
    constructor(parcel: Parcel) : this() {
        unitConvertID = parcel.readString()
        inventoryItemID = parcel.readString()
        unitID = parcel.readString()
        unitName = parcel.readString()
        convertRate = parcel.readValue(Double::class.java.classLoader) as? Double
        convertRateOperator = parcel.readString()
        description = parcel.readString()
        salePrice = parcel.readValue(Double::class.java.classLoader) as? Double
        costPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        sortOrder = parcel.readValue(Int::class.java.classLoader) as? Int
        isCostUnit = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        isSaleUnit = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        createdBy = parcel.readString()
        modifiedBy = parcel.readString()
        isBaseUnit = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        newPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        // Dates are never null after unparcelling, because writeToParcel substitutes the current
        // time for a missing date. A UnitConvert with createdDate null therefore arrives with
        // createdDate set to the moment it was written.
        createdDate = Date(parcel.readLong())
        modifiedDate = Date(parcel.readLong())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unitConvertID)
        parcel.writeString(inventoryItemID)
        parcel.writeString(unitID)
        parcel.writeString(unitName)
        // writeValue records a type tag before the value, which lets the reading side get back
        // null as well as a Double.
        parcel.writeValue(convertRate)
        parcel.writeString(convertRateOperator)
        parcel.writeString(description)
        parcel.writeValue(salePrice)
        parcel.writeValue(costPrice)
        parcel.writeValue(sortOrder)
        parcel.writeValue(isCostUnit)
        parcel.writeValue(isSaleUnit)
        parcel.writeString(createdBy)
        parcel.writeString(modifiedBy)
        parcel.writeValue(isBaseUnit)
        parcel.writeValue(newPrice)
        // A null date is replaced with now, so only a millisecond long is written, with no null
        // marker. The reader therefore always builds a Date.
        parcel.writeLong((createdDate ?: Date()).time)
        parcel.writeLong((modifiedDate ?: Date()).time)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object itself is named CREATOR and implements Parcelable.Creator, so
     * createFromParcel only delegates to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<UnitConvert> {
        override fun createFromParcel(parcel: Parcel): UnitConvert {
            return UnitConvert(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<UnitConvert?> {
            return arrayOfNulls(size)
        }
    }
}
