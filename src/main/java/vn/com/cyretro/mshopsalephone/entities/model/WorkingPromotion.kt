/*
 * Holds two lists, promotion details and promotions, that Gson fills from the keys
 * "PromotionDetails" and "Promotions". The Parcelable methods carry no data: writeToParcel writes
 * nothing and createFromParcel uses the no-argument constructor, so a rebuilt instance has both
 * lists null.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class WorkingPromotion() : Parcelable {
    @SerializedName("PromotionDetails")
    var promotionDetails: ArrayList<PromotionDetailConsultant>? = null

    @SerializedName("Promotions")
    var promotions: ArrayList<PromotionWrapperForConsultant>? = null

    /**
     * Delegates to the no-argument constructor and reads nothing from the parcel.
     */
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<WorkingPromotion> {
        override fun createFromParcel(parcel: Parcel): WorkingPromotion {
            return WorkingPromotion(parcel)
        }

        override fun newArray(size: Int): Array<WorkingPromotion?> {
            return arrayOfNulls(size)
        }
    }
}
