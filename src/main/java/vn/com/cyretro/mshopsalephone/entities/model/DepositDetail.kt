package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Chi tiết tiền cọc
 */
class DepositDetail(
    var RefDate: Date? = null,
    var RefNo: String? = null,
    var RefTypeName: String? = null,
    var TotalAmount: Double? = null,
    var EmployeeName: String? = null,
    var RefType: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // RefDate is written as a Serializable, so both a Date and null round-trip. The reader
        // casts the result back to Date?.
        parcel.writeSerializable(RefDate)
        parcel.writeString(RefNo)
        parcel.writeString(RefTypeName)
        // TotalAmount uses a presence flag before the Double, so null stays null instead of
        // becoming 0.0.
        if (TotalAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(TotalAmount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(EmployeeName)
        if (RefType != null) {
            parcel.writeInt(1)
            parcel.writeInt(RefType!!)
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DepositDetail> {
        override fun createFromParcel(parcel: Parcel): DepositDetail {
            // Reads must follow the write order, and RefDate was written first.
            val RefDate = parcel.readSerializable() as Date?
            val RefNo = parcel.readString()
            val RefTypeName = parcel.readString()
            val TotalAmount = if (parcel.readInt() != 0) parcel.readDouble() else null
            val EmployeeName = parcel.readString()
            // If the flag is 0, no value follows, so nothing more is read for RefType.
            val RefType = if (parcel.readInt() != 0) parcel.readInt() else null

            return DepositDetail(
                RefDate,
                RefNo,
                RefTypeName,
                TotalAmount,
                EmployeeName,
                RefType
            )
        }

        override fun newArray(size: Int): Array<DepositDetail?> {
            return arrayOfNulls(size)
        }
    }
}
