/*
 * Holds one receipt-reference row whose fields map to database columns through ColumnMapping and
 * to JSON keys through Gson, and can be passed between Android components as a Parcelable.
 * writeToParcel flattens the eleven properties in a fixed order, and CREATOR.createFromParcel
 * rebuilds an instance by reading them back in that same order.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SAInvoiceReceiptReferenceBase(
    @field:ColumnMapping(columnName = "SAInvoiceReceiptReferenceID") @field:SerializedName("SAInvoiceReceiptReferenceID") var sAInvoiceReceiptReferenceID: String? = null,
    @field:ColumnMapping(columnName = "ParentRefID") @field:SerializedName("ParentRefID") var parentRefID: String? = null,
    @field:ColumnMapping(columnName = "RefID") @field:SerializedName("RefID") var refID: String? = null,
    @field:ColumnMapping(columnName = "RefNo") @field:SerializedName("RefNo") var refNo: String? = null,
    @field:ColumnMapping(columnName = "RemainAmount") @field:SerializedName("RemainAmount") var remainAmount: Double = 0.0,
    @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,
    @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,
    @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null,
    @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,
    @field:ColumnMapping(columnName = "Description") @field:SerializedName("Description") var description: String? = null,
    @field:IEditMode
    @field:IgnoreColumn
    @field:SerializedName("EditMode") @field:ColumnMapping(columnName = "EditMode") var editMode: Int = 0) : Parcelable {

    /**
     * The write order here is a contract with createFromParcel, so a new property must be added at
     * the same position in both, or later values will be read into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sAInvoiceReceiptReferenceID)
        parcel.writeString(parentRefID)
        parcel.writeString(refID)
        parcel.writeString(refNo)
        parcel.writeDouble(remainAmount)
        // Dates go through writeSerializable, which also carries null, so a missing date reads
        // back as null through the Date? cast.
        parcel.writeSerializable(createdDate)
        parcel.writeString(createdBy)
        parcel.writeSerializable(modifiedDate)
        parcel.writeString(modifiedBy)
        parcel.writeString(description)
        parcel.writeInt(editMode)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<SAInvoiceReceiptReferenceBase> {
        override fun createFromParcel(parcel: Parcel): SAInvoiceReceiptReferenceBase {
            // The arguments are positional and follow the exact write order; readString may return
            // null, which the String? parameters accept.
            return SAInvoiceReceiptReferenceBase(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt())
        }

        /**
         * Returns a sized array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<SAInvoiceReceiptReferenceBase?> {
            return arrayOfNulls(size)
        }
    }
}
