/*
 * Represents one coupon code with its promotion, discount, validity dates and apply conditions,
 * filled through column mapping or Gson, and passes between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed sequence, and the nested Creator, exposed through
 * CREATOR, reads them back in that same sequence into the positional constructor. Nullable doubles
 * travel as a presence flag followed by the value, so writer and reader must stay in step field by
 * field.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.CouponApplyConditionType
import vn.com.cyretro.mshopsalephone.enums.PromotionConditionType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming

class CouponInfo(
    @field:ColumnMapping(columnName = "CouponCodeId") @field:SerializedName("CouponCodeId") var couponCodeId: Int = 0,
    @field:ColumnMapping(columnName = "CouponCode") @field:SerializedName("CouponCode") var couponCode: String? = null,
    @field:ColumnMapping(columnName = "PromotionName") @field:SerializedName("PromotionName") var promotionName: String? = null,
    @field:ColumnMapping(columnName = "CouponStatus") @field:SerializedName("CouponStatus") var couponStatus: Int = 0,
    @field:ColumnMapping(columnName = "DiscountType") @field:SerializedName("DiscountType") var discountType: Int = 0,
    @field:ColumnMapping(columnName = "DiscountPercent") @field:SerializedName("DiscountPercent") var discountPercent: Double? = null,
    @field:ColumnMapping(columnName = "DiscountAmount") @field:SerializedName("DiscountAmount") var discountAmount: Double? = null,
    @field:ColumnMapping(columnName = "ApplyFromDate") @field:SerializedName("ApplyFromDate") var applyFromDate: Date? = null,
    @field:ColumnMapping(columnName = "ApplyToDate") @field:SerializedName("ApplyToDate") var applyToDate: Date? = null,
    @field:ColumnMapping(columnName = "ApplyCondition") @field:SerializedName("ApplyCondition") var applyCondition: String? = null,
    @field:ColumnMapping(columnName = "IsUnlimitedApply") @field:SerializedName("IsUnlimitedApply") var isUnlimitedApply: Boolean = false,
    @field:ColumnMapping(columnName = "InvoiceDiscountAmount") @field:SerializedName("InvoiceDiscountAmount") var invoiceDiscountAmount: Double? = null,
    @field:ColumnMapping(columnName = "CouponCodeTimeout") @field:SerializedName("CouponCodeTimeout") var couponCodeTimeout: Int = 0,
    @field:ColumnMapping(columnName = "ApplyConditionBy") @field:SerializedName("ApplyConditionBy") var applyConditionBy: Int = PromotionConditionType.NotCondition.value,
    @field:ColumnMapping(columnName = "ApplyConditionTotalAmount") @field:SerializedName("ApplyConditionTotalAmount") var applyConditionTotalAmount: Double = 0.0,
    @field:ColumnMapping(columnName = "ApplyConditionType") @field:SerializedName("ApplyConditionType") var applyConditionType: Int = CouponApplyConditionType.AllItem.value,
    @field:ColumnMapping(columnName = "ApplyNumber") @field:SerializedName("ApplyNumber") var applyNumber: Int = PromotionTiming.AFTER_PROMOTION.value,
    @field:ColumnMapping(columnName = "DiscountMax") @field:SerializedName("DiscountMax") var discountMax: Double? = null
) :
    Parcelable {
    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The write order is the wire format. createFromParcel reads the same values in this exact
    // sequence, so adding, removing or moving a field means changing both methods and the
    // constructor order together.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(couponCodeId)
            writeString(couponCode)
            writeString(promotionName)
            writeInt(couponStatus)
            writeInt(discountType)
            // A nullable double is written as a flag and then the value. For example, 10.0 writes
            // 1 and then 10.0, while null writes only 0, and the reader skips readDouble when it
            // sees 0.
            discountPercent?.apply {
                writeInt(1)
                writeDouble(this)
            } ?: writeInt(0)
            discountAmount?.apply {
                writeInt(1)
                writeDouble(this)
            } ?: writeInt(0)
            // Dates go through Java serialization, which also carries null, so no presence flag is
            // needed here.
            writeSerializable(applyFromDate)
            writeSerializable(applyToDate)
            writeString(applyCondition)
            // The boolean is stored as an int, and the reader treats any nonzero value as true.
            writeInt(if (isUnlimitedApply) 1 else 0)
            invoiceDiscountAmount?.apply {
                writeInt(1)
                writeDouble(this)
            } ?: writeInt(0)
            writeInt(couponCodeTimeout)

            // These fields are non-null, so they are written directly without a presence flag.
            writeInt(applyConditionBy)
            writeDouble(applyConditionTotalAmount)
            writeInt(applyConditionType)
            writeInt(applyNumber)
            discountMax?.apply {
                writeInt(1)
                writeDouble(this)
            } ?: writeInt(0)

        }
    }

    // Passes each read value positionally to the constructor, so the argument order must mirror
    // both the write order and the constructor's parameter order.
    class Creator : Parcelable.Creator<CouponInfo> {
        override fun createFromParcel(source: Parcel): CouponInfo {
            return source.run {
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

    // @JvmField exposes CREATOR as a static field on CouponInfo, which is where Android looks for
    // it when unparcelling.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponInfo> = Creator()
    }

}
