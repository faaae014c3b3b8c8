package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class SAInvoiceDebit(
    var RefID: String? = null,
    var RefNo: String? = null,
    var RefDate: Date? = null,
    var CustomerID: String? = null,
    var Paymount: Double? = null,
    var DebitAmount: Double? = null,
    var CollectAmount: Double? = null,
    var DebitOriginAmount: Double? = null,
    var DebitCollectedAmount: Double? = null,
    var RefNoDisplay: String? = null,
    var EditMode: Int? = null,
    var CreatedDate: Date? = null,
    var CreatedBy: String? = null,
    var ModifiedDate: Date? = null,
    var ModifiedBy: String? = null,
    var isChecked: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field is written in exactly the order createFromParcel reads it, so adding or moving a
     * field means changing both methods at the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(RefID)
        out.writeString(RefNo)
        out.writeSerializable(RefDate)
        out.writeString(CustomerID)

        // A nullable number is written as a flag (1 or 0), followed by the value only when the
        // flag is 1. A null Paymount therefore leaves just one int 0 in the stream.
        if (Paymount != null) {
            out.writeInt(1)
            out.writeDouble(Paymount!!)
        } else {
            out.writeInt(0)
        }

        if (DebitAmount != null) {
            out.writeInt(1)
            out.writeDouble(DebitAmount!!)
        } else {
            out.writeInt(0)
        }

        if (CollectAmount != null) {
            out.writeInt(1)
            out.writeDouble(CollectAmount!!)
        } else {
            out.writeInt(0)
        }

        if (DebitOriginAmount != null) {
            out.writeInt(1)
            out.writeDouble(DebitOriginAmount!!)
        } else {
            out.writeInt(0)
        }

        if (DebitCollectedAmount != null) {
            out.writeInt(1)
            out.writeDouble(DebitCollectedAmount!!)
        } else {
            out.writeInt(0)
        }

        out.writeString(RefNoDisplay)

        if (EditMode != null) {
            out.writeInt(1)
            out.writeInt(EditMode!!)
        } else {
            out.writeInt(0)
        }

        out.writeSerializable(CreatedDate)
        out.writeString(CreatedBy)
        out.writeSerializable(ModifiedDate)
        out.writeString(ModifiedBy)
        // Stored as 1 or 0; isChecked defaults to true when constructed, but takes the written
        // value when read.
        out.writeInt(if (isChecked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SAInvoiceDebit> = object : Parcelable.Creator<SAInvoiceDebit> {
            override fun createFromParcel(inp: Parcel): SAInvoiceDebit {
                // Starts from the constructor defaults, so any amount or EditMode whose flag reads
                // 0 stays null.
                val item = SAInvoiceDebit()
                item.RefID = inp.readString()
                item.RefNo = inp.readString()
                // The date comes back through readSerializable, so a null written here reads back
                // as null.
                item.RefDate = inp.readSerializable() as Date?
                item.CustomerID = inp.readString()

                if (inp.readInt() != 0) item.Paymount = inp.readDouble()
                if (inp.readInt() != 0) item.DebitAmount = inp.readDouble()
                if (inp.readInt() != 0) item.CollectAmount = inp.readDouble()
                if (inp.readInt() != 0) item.DebitOriginAmount = inp.readDouble()
                if (inp.readInt() != 0) item.DebitCollectedAmount = inp.readDouble()

                item.RefNoDisplay = inp.readString()

                if (inp.readInt() != 0) {
                    item.EditMode = inp.readInt()
                }

                item.CreatedDate = inp.readSerializable() as Date?
                item.CreatedBy = inp.readString()
                item.ModifiedDate = inp.readSerializable() as Date?
                item.ModifiedBy = inp.readString()
                item.isChecked = inp.readInt() != 0
                return item
            }

            override fun newArray(size: Int): Array<SAInvoiceDebit?> {
                return arrayOfNulls(size)
            }
        }
    }
}
