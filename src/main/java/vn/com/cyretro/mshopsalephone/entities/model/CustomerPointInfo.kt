/*
 * Parcelable holder of a customer's point balance and an amount per point; getAmountByPoint turns
 * a point count into an amount.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import app.util.firstNonNull

@Parcelize
class CustomerPointInfo (
    var customerID: String? = null,
    var totalAmount: Double? = null,
    var availablePoint: Int? = 0,
    var preferentialAmount: Double? = 0.0,
    var canUsePoint: Boolean = false,
    @field:ColumnMapping(columnName = "PolicyType") @field:SerializedName("PolicyType") var policyType: Int = 0
) : Parcelable {
    /**
     * Multiplies point by preferentialAmount, passing 0.0 to firstNonNull as the fallback; for
     * example, 50 points at 200.0 give 10000.0.
     */
    fun getAmountByPoint(point: Int) :Double{
        return point* firstNonNull(preferentialAmount, 0.0)
    }
}
