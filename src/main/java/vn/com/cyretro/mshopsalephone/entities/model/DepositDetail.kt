/*
 * Holds one line of deposit history: a document date, number, type name and type code, a total
 * amount and an employee name. It maps to columns and JSON keys, and can be passed as a
 * Parcelable. Fields are parceled positionally. Nullable numbers carry a presence marker, while
 * the Date and the Strings rely on the Parcel's own null handling.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Chi tiết tiền cọc
 */
class DepositDetail(
    @field:ColumnMapping(columnName = "RefDate") @field:SerializedName("RefDate") var refDate: Date? = null,
    @field:ColumnMapping(columnName = "RefNo") @field:SerializedName("RefNo") var refNo: String? = null,
    @field:ColumnMapping(columnName = "RefTypeName") @field:SerializedName("RefTypeName") var refTypeName: String? = null,
    @field:ColumnMapping(columnName = "TotalAmount") @field:SerializedName("TotalAmount") var totalAmount: Double? = null,
    @field:ColumnMapping(columnName = "EmployeeName") @field:SerializedName("EmployeeName") var employeeName: String? = null,
    @field:ColumnMapping(columnName = "RefType") @field:SerializedName("RefType") var refType: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Date goes through writeSerializable, which accepts null, so it needs no presence
        // marker.
        parcel.writeSerializable(refDate)
        parcel.writeString(refNo)
        parcel.writeString(refTypeName)
        // A nullable Double gets a marker: 1 followed by the value, or only 0 when it is null. For
        // example, totalAmount = 500000.0 writes 1 then 500000.0.
        if (totalAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(totalAmount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(employeeName)
        // refType follows the same marker scheme, with an Int in the value slot.
        if (refType != null) {
            parcel.writeInt(1)
            parcel.writeInt(refType!!)
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DepositDetail> {
        override fun createFromParcel(parcel: Parcel): DepositDetail {
            // readSerializable returns a plain Serializable, so it is cast back to Date?. A null
            // written by writeToParcel comes back as null.
            val refDate = parcel.readSerializable() as Date?
            val refNo = parcel.readString()
            val refTypeName = parcel.readString()
            // The value slot is read only when the marker is nonzero, matching what writeToParcel
            // wrote.
            val totalAmount = if (parcel.readInt() != 0) parcel.readDouble() else null
            val employeeName = parcel.readString()
            val refType = if (parcel.readInt() != 0) parcel.readInt() else null

            return DepositDetail(
                refDate,
                refNo,
                refTypeName,
                totalAmount,
                employeeName,
                refType
            )
        }

        override fun newArray(size: Int): Array<DepositDetail?> {
            return arrayOfNulls(size)
        }
    }
}
