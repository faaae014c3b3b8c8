/*
 * Holds a customer's outstanding debt row, mapped from database columns or JSON, and implements
 * Parcelable so it can travel in Android Intents or Bundles. The parcel constructor and
 * writeToParcel must use the same field order: customerID, customerCode, customerName,
 * closeAmount, tel, address. Reordering one side but not the other shifts every later read. The
 * CREATOR companion is what Android uses to rebuild instances.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class CustomerDebt() : Parcelable {

    @ColumnMapping(columnName = "CustomerID")
    @SerializedName("CustomerID")
    var customerID: String? = null
    @ColumnMapping(columnName = "CustomerCode")
    @SerializedName("CustomerCode")
    var customerCode: String? = null
    @ColumnMapping(columnName = "CustomerName")
    @SerializedName("CustomerName")
    var customerName: String? = null
    @ColumnMapping(columnName = "CloseAmount")
    @SerializedName("CloseAmount")
    var closeAmount: Double? = null
    @ColumnMapping(columnName = "Tel")
    @SerializedName("Tel")
    var tel: String? = null
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    constructor(parcel: Parcel) : this() {
        customerID = parcel.readString()
        customerCode = parcel.readString()
        customerName = parcel.readString()
        // writeValue tags its type, so a null closeAmount comes back as null. The safe cast also
        // yields null if the stored value is not a Double.
        closeAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        tel = parcel.readString()
        address = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerID)
        parcel.writeString(customerCode)
        parcel.writeString(customerName)
        parcel.writeValue(closeAmount)
        parcel.writeString(tel)
        parcel.writeString(address)
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<CustomerDebt> {
        override fun createFromParcel(parcel: Parcel): CustomerDebt {
            return CustomerDebt(parcel)
        }

        override fun newArray(size: Int): Array<CustomerDebt?> {
            return arrayOfNulls(size)
        }
    }
}
