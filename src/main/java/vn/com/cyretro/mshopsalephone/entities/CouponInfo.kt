package vn.com.cyretro.mshopsalephone.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.CouponApplyConditionType
import vn.com.cyretro.mshopsalephone.enums.PromotionConditionType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming

/**
 * The parcel stores no field names, so writeToParcel and createFromParcel must handle the same
 * fields in the same order.
 */
class CouponInfo(
    var CouponCodeId: Int = 0,
    var CouponCode: String? = null,
    var PromotionName: String? = null,
    var CouponStatus: Int = 0,
    var DiscountType: Int = 0,
    var DiscountPercent: Double? = null,
    var DiscountAmount: Double? = null,
    var ApplyFromDate: Date? = null,
    var ApplyToDate: Date? = null,
    var ApplyCondition: String? = null,
    var IsUnlimitedApply: Boolean = false,
    var InvoiceDiscountAmount: Double? = null,
    var CouponCodeTimeout: Int = 0,
    var ApplyConditionBy: Int = PromotionConditionType.NotCondition.value,
    var ApplyConditionTotalAmount: Double = 0.0,
    var ApplyConditionType: Int = CouponApplyConditionType.AllItem.value,
    var ApplyNumber: Int = PromotionTiming.AFTER_PROMOTION.value,
    var DiscountMax: Double? = null
) :
    Parcelable {
    /**
     * A return of 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(CouponCodeId)
            writeString(CouponCode)
            writeString(PromotionName)
            writeInt(CouponStatus)
            writeInt(DiscountType)
            // A nullable double is written as a flag: 1 followed by the value, or 0 alone for
            // null. The reader checks the same flag.
            DiscountPercent?.apply {
                writeInt(1)
                writeDouble(this)
            } ?: writeInt(0)
            DiscountAmount?.apply {
                writeInt(1)
                writeDouble(this)
            } ?: writeInt(0)
            // Dates go through Java serialization, so a null Date reads back as null.
            writeSerializable(ApplyFromDate)
            writeSerializable(ApplyToDate)
            writeString(ApplyCondition)
            // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
            writeInt(if (IsUnlimitedApply) 1 else 0)
            InvoiceDiscountAmount?.apply {
                writeInt(1)
                writeDouble(this)
            } ?: writeInt(0)
            writeInt(CouponCodeTimeout)

            writeInt(ApplyConditionBy)
            writeDouble(ApplyConditionTotalAmount)
            writeInt(ApplyConditionType)
            writeInt(ApplyNumber)
            DiscountMax?.apply {
                writeInt(1)
                writeDouble(this)
            } ?: writeInt(0)

        }
    }

    class Creator : Parcelable.Creator<CouponInfo> {
        override fun createFromParcel(source: Parcel): CouponInfo {
            return source.run {
                // Values are read in the order of the constructor's parameters, which must match
                // the write order above.
                CouponInfo(
                    readInt(),
                    readString(),
                    readString(),
                    readInt(),
                    readInt(),
                    if (readInt() == 0) null else readDouble(),
                    if (readInt() == 0) null else readDouble(),
                    readSerializable() as Date?,
                    readSerializable() as Date?,
                    readString(),
                    readInt() != 0,
                    if (readInt() == 0) null else readDouble(),
                    readInt(),
                    readInt(),
                    readDouble(),
                    readInt(),
                    readInt(),
                    if (readInt() == 0) null else readDouble()
                )
            }
        }

        override fun newArray(size: Int): Array<CouponInfo?> {
            return arrayOfNulls(size)
        }


    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponInfo> = Creator()
    }

}
