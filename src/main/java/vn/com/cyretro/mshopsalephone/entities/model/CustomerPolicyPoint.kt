package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Rule điểm
 */
class CustomerPolicyPoint(
    /**
     * Điểm hiện có
     */
    var AvailablePoint: Int = 0,
    /**
     * Loại chính sách
     */
    var PolicyType: Int = 0,
    /**
     * Điểm ưu đãi
     */
    var PreferentialPoint: Int = 0,
    /**
     * Số tiền ưu đãi
     */
    var PreferentialAmount: Double = 0.0,
    /**
     * Phần trăm ưu đãi
     */
    var PreferentialRate: Double = 0.0,
    /**
     * Có áp dụng CS thu điểm hay ko?
     */
    var HasAddPointPolicy: Boolean = false
) : Parcelable {

    /**
     * Parcel stores values without names, so this write order must match the read order in
     * createFromParcel exactly. Reordering either side shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(AvailablePoint)
        parcel.writeInt(PolicyType)
        parcel.writeInt(PreferentialPoint)
        parcel.writeDouble(PreferentialAmount)
        parcel.writeDouble(PreferentialRate)
        // The Boolean is written as an Int, 1 or 0. The reader treats any non-zero value as true.
        parcel.writeInt(if (HasAddPointPolicy) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerPolicyPoint> {
        override fun createFromParcel(parcel: Parcel): CustomerPolicyPoint {
            val availablePoint = parcel.readInt()
            val policyType = parcel.readInt()
            val preferentialPoint = parcel.readInt()
            val preferentialAmount = parcel.readDouble()
            val preferentialRate = parcel.readDouble()
            // Read last, because it was written last. Any value other than 0 gives true.
            val hasAddPointPolicy = parcel.readInt() != 0

            return CustomerPolicyPoint(
                availablePoint,
                policyType,
                preferentialPoint,
                preferentialAmount,
                preferentialRate,
                hasAddPointPolicy
            )
        }

        override fun newArray(size: Int): Array<CustomerPolicyPoint?> {
            return arrayOfNulls(size)
        }
    }
}
