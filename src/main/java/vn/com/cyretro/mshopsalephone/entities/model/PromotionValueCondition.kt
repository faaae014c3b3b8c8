/*
 * Holds one purchase-value condition of a promotion, with each field tied to a database column and
 * a JSON name by its annotations. It also implements Android Parcelable so it can be passed
 * through a Parcel. writeToParcel and the CREATOR companion must handle the fields in the same
 * order: three strings, then three nullable doubles, each preceded by a flag int, then the
 * creator, created date, modifier and modified date.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * thông tin điều kiện mua hàng (về giá trị hàng bán)
 * của khuyến mại
 */
class PromotionValueCondition(
        /**
         * khóa chính bảng
         */
        @field:ColumnMapping(columnName = "PromotionValueConditionID") @field:SerializedName("PromotionValueConditionID") var promotionValueConditionID: String? = null,
        /**
         * khóa ngoại đến bảng khuyến mại
         */
        @field:ColumnMapping(columnName = "PromotionID") @field:SerializedName("PromotionID") var promotionID: String? = null,
        /**
         * Mã ngành hàng
         */
        @field:ColumnMapping(columnName = "PromotionCategoryID") @field:SerializedName("PromotionCategoryID") var promotionCategoryID: String? = null,
        /**
         * giá trị từ
         */
        @field:ColumnMapping(columnName = "FromValue") @field:SerializedName("FromValue") var fromValue: Double? = null,
        /**
         * giá trị đến
         */
        @field:ColumnMapping(columnName = "ToValue") @field:SerializedName("ToValue") var toValue: Double? = null,
        /**
         * giá trị chiết khấu
         */
        @field:ColumnMapping(columnName = "Amount") @field:SerializedName("Amount") var amount: Double? = null,
        /**
         * người tạo
         */
        @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,
        /**
         * ngày tạo
         */
        @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,
        /**
         * người chỉnh sửa
         */
        @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,
        /**
         * ngày chỉnh sửa
         */
        @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in exactly the order createFromParcel reads them back. Adding or reordering a
     * field means changing both, or later reads shift and return wrong values or fail.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promotionValueConditionID)
        parcel.writeString(promotionID)
        parcel.writeString(promotionCategoryID)
        // Parcel has no nullable double, so a flag int comes first: a null fromValue writes only
        // 0, while 5.0 writes 1 and then 5.0.
        if (fromValue != null) {
            parcel.writeInt(1)
            parcel.writeDouble(fromValue!!)
        } else {
            parcel.writeInt(0)
        }
        if (toValue != null) {
            parcel.writeInt(1)
            parcel.writeDouble(toValue!!)
        } else {
            parcel.writeInt(0)
        }
        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(amount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(createdBy)
        // Dates go through writeSerializable, which accepts null on its own, so no flag int is
        // needed here.
        parcel.writeSerializable(createdDate)
        parcel.writeString(modifiedBy)
        parcel.writeSerializable(modifiedDate)
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PromotionValueCondition> {
        override fun createFromParcel(parcel: Parcel): PromotionValueCondition {
            // The arguments follow the constructor's parameter order, which matches the write
            // order above.
            return PromotionValueCondition(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString(),
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readSerializable() as Date?)
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<PromotionValueCondition?> {
            return arrayOfNulls(size)
        }
    }
}
