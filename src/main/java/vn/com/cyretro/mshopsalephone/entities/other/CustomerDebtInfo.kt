package vn.com.cyretro.mshopsalephone.entities.other

import android.os.Parcel
import android.os.Parcelable

class CustomerDebtInfo(
    var DebtAmount: Double? = null,
    var TotalAmount: Double? = null,
    var CustomerID: String? = null
) : Parcelable {

    /**
     * Each Double is written after a 1/0 presence flag so that null survives. For example, a null
     * DebtAmount writes only 0 and no double.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (DebtAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(DebtAmount!!)
        } else {
            parcel.writeInt(0)
        }
        if (TotalAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(TotalAmount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(CustomerID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerDebtInfo> {
        override fun createFromParcel(parcel: Parcel): CustomerDebtInfo {
            // The arguments are read as DebtAmount, TotalAmount, then CustomerID, which must match
            // the write order above.
            return CustomerDebtInfo(
                (if (parcel.readInt() != 0) parcel.readDouble() else null),
                (if (parcel.readInt() != 0) parcel.readDouble() else null),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CustomerDebtInfo?> {
            return arrayOfNulls(size)
        }
    }
}
