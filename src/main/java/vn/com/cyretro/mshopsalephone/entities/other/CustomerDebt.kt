package vn.com.cyretro.mshopsalephone.entities.other

import android.os.Parcel
import android.os.Parcelable

class CustomerDebt() : Parcelable {

    var CustomerID: String? = null
    var CustomerCode: String? = null
    var CustomerName: String? = null
    var CloseAmount: Double? = null
    var Tel: String? = null
    var Address: String? = null

    /**
     * Fields must be read in the same order writeToParcel writes them. Reordering either side
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        CustomerID = parcel.readString()
        CustomerCode = parcel.readString()
        CustomerName = parcel.readString()
        // writeValue records a type tag, so a null CloseAmount comes back as null. The safe cast
        // also yields null on a mismatched value.
        CloseAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        Tel = parcel.readString()
        Address = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(CustomerID)
        parcel.writeString(CustomerCode)
        parcel.writeString(CustomerName)
        parcel.writeValue(CloseAmount)
        parcel.writeString(Tel)
        parcel.writeString(Address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerDebt> {
        override fun createFromParcel(parcel: Parcel): CustomerDebt {
            return CustomerDebt(parcel)
        }

        override fun newArray(size: Int): Array<CustomerDebt?> {
            return arrayOfNulls(size)
        }
    }
}
