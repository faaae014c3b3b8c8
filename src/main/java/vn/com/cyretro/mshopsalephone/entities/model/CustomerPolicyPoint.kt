/*
 * Holds a customer's point balance and discount values, mapped to database columns through
 * ColumnMapping and to JSON keys through Gson's SerializedName. It also travels between Android
 * components as a Parcelable. A Parcel keeps no field names and is read back strictly by position.
 * So writeToParcel and CREATOR.createFromParcel must handle the six fields in the same order and
 * with the same types.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * Rule điểm
 */
class CustomerPolicyPoint(
    /**
     * Điểm hiện có
     */
    @field:ColumnMapping(columnName = "AvailablePoint") @field:SerializedName("AvailablePoint") var availablePoint: Int = 0,
    /**
     * Loại chính sách
     */
    @field:ColumnMapping(columnName = "PolicyType") @field:SerializedName("PolicyType") var policyType: Int = 0,
    /**
     * Điểm ưu đãi
     */
    @field:ColumnMapping(columnName = "PreferentialPoint") @field:SerializedName("PreferentialPoint") var preferentialPoint: Int = 0,
    /**
     * Số tiền ưu đãi
     */
    @field:ColumnMapping(columnName = "PreferentialAmount") @field:SerializedName("PreferentialAmount") var preferentialAmount: Double = 0.0,
    /**
     * Phần trăm ưu đãi
     */
    @field:ColumnMapping(columnName = "PreferentialRate") @field:SerializedName("PreferentialRate") var preferentialRate: Double = 0.0,
    /**
     * Có áp dụng CS thu điểm hay ko?
     */
    @field:ColumnMapping(columnName = "HasAddPointPolicy") @field:SerializedName("HasAddPointPolicy") var hasAddPointPolicy: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(availablePoint)
        parcel.writeInt(policyType)
        parcel.writeInt(preferentialPoint)
        parcel.writeDouble(preferentialAmount)
        parcel.writeDouble(preferentialRate)
        // A Parcel has no Boolean slot here, so the flag is stored as an Int: 1 for true, 0 for
        // false.
        parcel.writeInt(if (hasAddPointPolicy) 1 else 0)
    }

    /**
     * Returns 0 because the object holds only numbers and a flag, with no file descriptors or
     * other special contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerPolicyPoint> {
        /**
         * Reads in exactly the write order: three Ints, two Doubles, then the flag Int. Any
         * nonzero flag counts as true. A new field must go at the same position in both methods,
         * or every later value is read from the wrong slot.
         */
        override fun createFromParcel(parcel: Parcel): CustomerPolicyPoint {
            val availablePoint = parcel.readInt()
            val policyType = parcel.readInt()
            val preferentialPoint = parcel.readInt()
            val preferentialAmount = parcel.readDouble()
            val preferentialRate = parcel.readDouble()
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

        /**
         * Gives the platform an array of nulls of the requested size, to be filled with unparceled
         * instances.
         */
        override fun newArray(size: Int): Array<CustomerPolicyPoint?> {
            return arrayOfNulls(size)
        }
    }
}
