/*
 * Holds a promotion type with a quantity limit and an amount limit, filled from the columns or
 * JSON keys named in the annotations, and carries them between Android components as a Parcelable.
 * writeToParcel writes each field as an int presence flag followed by its value only when the
 * field is non-null. CREATOR reads the same three flag and value pairs back in the same order, so
 * the two sides must change together.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * Thông tin về hạn chế khuyến mãi theo dịch vụ
 */
class PromotionLimitInfo : Parcelable {
    /**
     * Loại khuyến mãi
     */
    @ColumnMapping(columnName = "PromotionType")
    @SerializedName("PromotionType")
    var promotionType: Int? = null

    /**
     * Số lần được nhận khuyến mãi
     */
    @ColumnMapping(columnName = "LimitQuantity")
    @SerializedName("LimitQuantity")
    var limitQuantity: Double? = 0.0

    /**
     * Số tiền bán tối thiểu để nhận khuyến mãi
     */
    @ColumnMapping(columnName = "LimitAmount")
    @SerializedName("LimitAmount")
    var limitAmount: Double? = 0.0

    /**
     * Keeps the declared defaults: promotionType null and both limits 0.0.
     */
    constructor() {
    }

    constructor(promotionType: Int?, limitQuantity: Double?, limitAmount: Double?) {
        this.promotionType = promotionType
        this.limitQuantity = limitQuantity
        this.limitAmount = limitAmount
    }

    /**
     * Order is promotionType, limitQuantity, then limitAmount. For example, null, 2.0, 0.0 writes
     * int 0, then int 1 with double 2.0, then int 1 with double 0.0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {

            promotionType.let {
                if (it != null) {
                    writeInt(1);writeInt(it)
                } else {
                    writeInt(0)
                }
            }

            limitQuantity.let {
                if (it != null) {
                    writeInt(1);writeDouble(it)
                } else {
                    writeInt(0)
                }
            }

            limitAmount.let {
                if (it != null) {
                    writeInt(1);writeDouble(it)
                } else {
                    writeInt(0)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each lambda reads a flag and treats any nonzero value as present. Kotlin evaluates the
     * constructor arguments left to right, so the reads follow the write order.
     */
    companion object CREATOR : Parcelable.Creator<PromotionLimitInfo> {
        override fun createFromParcel(parcel: Parcel): PromotionLimitInfo =
            PromotionLimitInfo(
                {
                    val type = parcel.readInt()
                    if (type != 0) {
                        parcel.readInt()
                    } else {
                        null
                    }
                }(),
                {
                    val type = parcel.readInt()
                    if (type != 0) {
                        parcel.readDouble()
                    } else {
                        null
                    }
                }(),
                {
                    val type = parcel.readInt()
                    if (type != 0) {
                        parcel.readDouble()
                    } else {
                        null
                    }
                }()
            )

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<PromotionLimitInfo?> {
            return arrayOfNulls(size)
        }
    }
}
