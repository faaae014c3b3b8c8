/*
 * Carries an invoice debit record between Android components as a Parcelable, and its annotated
 * fields map to columns and to Gson JSON names. writeToParcel lays the fields out in one fixed
 * sequence, and CREATOR.createFromParcel reads them back in that same sequence into a fresh
 * default instance. Any field that is added, removed or moved must change at the same position on
 * both sides, or every later value is read from the wrong place.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class SAInvoiceDebit(
    @field:ColumnMapping(columnName = "RefID") @field:SerializedName("RefID") var refID: String? = null,
    @field:ColumnMapping(columnName = "RefNo") @field:SerializedName("RefNo") var refNo: String? = null,
    @field:ColumnMapping(columnName = "RefDate") @field:SerializedName("RefDate") var refDate: Date? = null,
    @field:ColumnMapping(columnName = "CustomerID") @field:SerializedName("CustomerID") var customerID: String? = null,
    @field:ColumnMapping(columnName = "Paymount") @field:SerializedName("Paymount") var paymount: Double? = null,
    @field:ColumnMapping(columnName = "DebitAmount") @field:SerializedName("DebitAmount") var debitAmount: Double? = null,
    @field:ColumnMapping(columnName = "CollectAmount") @field:SerializedName("CollectAmount") var collectAmount: Double? = null,
    @field:ColumnMapping(columnName = "DebitOriginAmount") @field:SerializedName("DebitOriginAmount") var debitOriginAmount: Double? = null,
    @field:ColumnMapping(columnName = "DebitCollectedAmount") @field:SerializedName("DebitCollectedAmount") var debitCollectedAmount: Double? = null,
    @field:ColumnMapping(columnName = "RefNoDisplay") @field:SerializedName("RefNoDisplay") var refNoDisplay: String? = null,
    @field:ColumnMapping(columnName = "EditMode") @field:SerializedName("EditMode") var editMode: Int? = null,
    @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,
    @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,
    @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null,
    @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,
    var isChecked: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable number is written as an int flag, followed by the value only when it is
    // present. A paymount of 1500.0 becomes 1 then 1500.0, while a null paymount becomes a single
    // 0.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(refID)
        out.writeString(refNo)
        // Dates go through Java serialization, which also carries null, so they need no presence
        // flag.
        out.writeSerializable(refDate)
        out.writeString(customerID)

        if (paymount != null) {
            out.writeInt(1)
            out.writeDouble(paymount!!)
        } else {
            out.writeInt(0)
        }

        if (debitAmount != null) {
            out.writeInt(1)
            out.writeDouble(debitAmount!!)
        } else {
            out.writeInt(0)
        }

        if (collectAmount != null) {
            out.writeInt(1)
            out.writeDouble(collectAmount!!)
        } else {
            out.writeInt(0)
        }

        if (debitOriginAmount != null) {
            out.writeInt(1)
            out.writeDouble(debitOriginAmount!!)
        } else {
            out.writeInt(0)
        }

        if (debitCollectedAmount != null) {
            out.writeInt(1)
            out.writeDouble(debitCollectedAmount!!)
        } else {
            out.writeInt(0)
        }

        out.writeString(refNoDisplay)

        if (editMode != null) {
            out.writeInt(1)
            out.writeInt(editMode!!)
        } else {
            out.writeInt(0)
        }

        out.writeSerializable(createdDate)
        out.writeString(createdBy)
        out.writeSerializable(modifiedDate)
        out.writeString(modifiedBy)
        // isChecked is stored as 1 or 0, and the reader treats any non-zero int as true.
        out.writeInt(if (isChecked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SAInvoiceDebit> = object : Parcelable.Creator<SAInvoiceDebit> {
            override fun createFromParcel(inp: Parcel): SAInvoiceDebit {
                // Starting from the no-argument instance leaves every number whose flag is 0 at
                // its default of null.
                val item = SAInvoiceDebit()
                item.refID = inp.readString()
                item.refNo = inp.readString()
                // The nullable cast accepts the null that readSerializable returns for a null date
                // written by writeSerializable.
                item.refDate = inp.readSerializable() as Date?
                item.customerID = inp.readString()

                // Each flag is read first, and the double only when the flag is non-zero,
                // mirroring the write order, so a 0 flag consumes one int and no double.
                if (inp.readInt() != 0) item.paymount = inp.readDouble()
                if (inp.readInt() != 0) item.debitAmount = inp.readDouble()
                if (inp.readInt() != 0) item.collectAmount = inp.readDouble()
                if (inp.readInt() != 0) item.debitOriginAmount = inp.readDouble()
                if (inp.readInt() != 0) item.debitCollectedAmount = inp.readDouble()

                item.refNoDisplay = inp.readString()

                // editMode follows the same flag-then-value pattern, with an int as the value.
                if (inp.readInt() != 0) {
                    item.editMode = inp.readInt()
                }

                item.createdDate = inp.readSerializable() as Date?
                item.createdBy = inp.readString()
                item.modifiedDate = inp.readSerializable() as Date?
                item.modifiedBy = inp.readString()
                item.isChecked = inp.readInt() != 0
                return item
            }

            override fun newArray(size: Int): Array<SAInvoiceDebit?> {
                return arrayOfNulls(size)
            }
        }
    }
}
