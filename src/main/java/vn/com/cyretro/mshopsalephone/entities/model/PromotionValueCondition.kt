package vn.com.cyretro.mshopsalephone.entities.model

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
        var PromotionValueConditionID: String? = null,
        /**
         * khóa ngoại đến bảng khuyến mại
         */
        var PromotionID: String? = null,
        /**
         * Mã ngành hàng
         */
        var PromotionCategoryID: String? = null,
        /**
         * giá trị từ
         */
        var FromValue: Double? = null,
        /**
         * giá trị đến
         */
        var ToValue: Double? = null,
        /**
         * giá trị chiết khấu
         */
        var Amount: Double? = null,
        /**
         * người tạo
         */
        var CreatedBy: String? = null,
        /**
         * ngày tạo
         */
        var CreatedDate: Date? = null,
        /**
         * người chỉnh sửa
         */
        var ModifiedBy: String? = null,
        /**
         * ngày chỉnh sửa
         */
        var ModifiedDate: Date? = null
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back by position,
     * so any change here must be mirrored there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(PromotionValueConditionID)
        parcel.writeString(PromotionID)
        parcel.writeString(PromotionCategoryID)
        // An int flag (1 present, 0 absent) precedes each Double because writeDouble cannot carry
        // null; on 0 no double follows.
        if (FromValue != null) {
            parcel.writeInt(1)
            parcel.writeDouble(FromValue!!)
        } else {
            parcel.writeInt(0)
        }
        if (ToValue != null) {
            parcel.writeInt(1)
            parcel.writeDouble(ToValue!!)
        } else {
            parcel.writeInt(0)
        }
        if (Amount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(Amount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(CreatedBy)
        // writeSerializable accepts null, so a missing date reads back as null.
        parcel.writeSerializable(CreatedDate)
        parcel.writeString(ModifiedBy)
        parcel.writeSerializable(ModifiedDate)
    }

    companion object CREATOR : Parcelable.Creator<PromotionValueCondition> {
        override fun createFromParcel(parcel: Parcel): PromotionValueCondition {
            // Reads must follow writeToParcel exactly; a flag of 0 yields null without consuming a
            // double.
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

        override fun newArray(size: Int): Array<PromotionValueCondition?> {
            return arrayOfNulls(size)
        }
    }
}
