package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class SerialInfo(
    var SerialDetailID: String? = null,
    var SerialID: String? = null,
    var RefID: String? = null,
    var RefDetailID: String? = null,
    var StockID: String? = null,
    var InventoryItemID: String? = null,
    var Status: Int? = null,
    var CreatedDate: Date? = null,
    var CreatedBy: String? = null,
    var ModifiedDate: Date? = null,
    var ModifiedBy: String? = null,
    var BranchID: String? = null,
    var SAInvoiceRefNo: String? = null,
    var SAInvoiceRefID: String? = null,
    var AccountObjectID: String? = null,
    var AccountObjectName: String? = null,
    var SerialNo: String? = null,
    var isSelected: Boolean = false
) : Parcelable {

    /**
     * Writes must stay in the same order as the reads in createFromParcel; adding, removing or
     * moving a field on one side only shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(SerialDetailID)
        parcel.writeString(SerialID)
        parcel.writeString(RefID)
        parcel.writeString(RefDetailID)
        parcel.writeString(StockID)
        parcel.writeString(InventoryItemID)
        // A non-null Status is written as a 1 marker followed by its value; null is a single 0
        val integer = Status
        val intValue: Int
        if (integer != null) {
            parcel.writeInt(1)
            intValue = integer
        } else {
            intValue = 0
        }
        parcel.writeInt(intValue)
        // Both dates go through Java serialization and are cast back to Date? on read, so a null
        // date survives the round trip.
        parcel.writeSerializable(CreatedDate)
        parcel.writeString(CreatedBy)
        parcel.writeSerializable(ModifiedDate)
        parcel.writeString(ModifiedBy)
        parcel.writeString(BranchID)
        parcel.writeString(SAInvoiceRefNo)
        parcel.writeString(SAInvoiceRefID)
        parcel.writeString(AccountObjectID)
        parcel.writeString(AccountObjectName)
        parcel.writeString(SerialNo)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the platform finds the static CREATOR field that
     * Parcelable requires for unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<SerialInfo> {
        /**
         * Arguments are positional, so each read must sit at the same index as its property in the
         * constructor.
         */
        override fun createFromParcel(parcel: Parcel): SerialInfo {
            return SerialInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SerialInfo?> {
            return arrayOfNulls(size)
        }
    }
}
