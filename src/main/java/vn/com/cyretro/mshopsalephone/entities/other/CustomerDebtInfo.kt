/*
 * Holds a debt amount, a total amount and a customer ID. The @field: target places the mapping
 * annotations on the backing fields of the constructor properties. For parceling, each nullable
 * Double is preceded by a presence flag, so null survives the round trip.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class CustomerDebtInfo(
    @field:ColumnMapping(columnName = "DebtAmount") @field:SerializedName("DebtAmount") var debtAmount: Double? = null,
    @field:ColumnMapping(columnName = "TotalAmount") @field:SerializedName("TotalAmount") var totalAmount: Double? = null,
    @field:ColumnMapping(columnName = "CustomerID") @field:SerializedName("CustomerID") var customerID: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes flag 1 followed by the value, or only flag 0. For example, debtAmount null and
        // totalAmount 250.0 write 0, then 1 and 250.0, then the string.
        if (debtAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(debtAmount!!)
        } else {
            parcel.writeInt(0)
        }
        if (totalAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(totalAmount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(customerID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerDebtInfo> {
        override fun createFromParcel(parcel: Parcel): CustomerDebtInfo {
            // Kotlin evaluates arguments left to right, so the reads follow the write order: each
            // flag is read before its optional double.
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
