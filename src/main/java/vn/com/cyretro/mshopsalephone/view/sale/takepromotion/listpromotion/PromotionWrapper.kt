/*
 * Pairs a promotion with its selection flag, two limit records and its chosen details, so it can
 * travel in a Parcel. writeToParcel and createFromParcel have to handle the same fields in the
 * same order, because a Parcel carries values by position only.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import android.os.Parcel
import android.os.Parcelable

import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.response.PromotionLimitInfo

/**
 * By default details is an empty mutable list, not null, so a new wrapper writes flag 1 followed
 * by a count of 0.
 */
class PromotionWrapper(
    val promotion: Promotion? = null,
    var isSelected: Boolean = false,
    var limitInfo: PromotionLimitInfo? = null,
    var extraLimitInfo: PromotionLimitInfo? = null,
    var details: MutableList<PromotionDetail>? = mutableListOf<PromotionDetail>()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every nullable value is preceded by a 1/0 presence flag
        parcel.writeInt(if (promotion != null) 1 else 0)
        promotion?.writeToParcel(parcel, 0)
        // isSelected is a plain 1 or 0 with no presence flag. The reader turns it back into a
        // Boolean with != 0.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (limitInfo != null) 1 else 0)
        limitInfo?.writeToParcel(parcel, 0)
        parcel.writeInt(if (extraLimitInfo != null) 1 else 0)
        extraLimitInfo?.writeToParcel(parcel, 0)
        // A null list writes only a 0 flag. Otherwise the writer sends the count and then each
        // detail, so a list of two details writes 1, 2, detail, detail.
        parcel.writeInt(if (details != null) 1 else 0)
        details?.let { list ->
            parcel.writeInt(list.size)
            list.forEach { detail -> detail.writeToParcel(parcel, 0) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromotionWrapper> {
        override fun createFromParcel(parcel: Parcel): PromotionWrapper {
            // The arguments are evaluated left to right. That keeps each readInt next to the value
            // the writer placed after it.
            return PromotionWrapper(
                if (parcel.readInt() != 0) Promotion.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) PromotionLimitInfo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) PromotionLimitInfo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) ArrayList<PromotionDetail>().apply {
                    // This reads back the count the writer sent, and repeat builds exactly that
                    // many details. The restored list is always an ArrayList.
                    val size = parcel.readInt()
                    repeat(size) { add(PromotionDetail.CREATOR.createFromParcel(parcel)) }
                } else null
            )
        }

        /**
         * Returns an array of nulls as Parcelable requires, and the platform fills the slots.
         */
        override fun newArray(size: Int): Array<PromotionWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
