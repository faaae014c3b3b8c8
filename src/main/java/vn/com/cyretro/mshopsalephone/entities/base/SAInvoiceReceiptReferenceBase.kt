package vn.com.cyretro.mshopsalephone.entities.base

import android.os.Parcel
import android.os.Parcelable

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * The field: target puts the EditMode annotations on the backing field. Without it, Kotlin applies
 * them to the constructor parameter.
 */
class SAInvoiceReceiptReferenceBase(
    var SAInvoiceReceiptReferenceID: String? = null,
    var ParentRefID: String? = null,
    var RefID: String? = null,
    var RefNo: String? = null,
    var RemainAmount: Double = 0.0,
    var CreatedDate: Date? = null,
    var CreatedBy: String? = null,
    var ModifiedDate: Date? = null,
    var ModifiedBy: String? = null,
    var Description: String? = null,
    @field:IEditMode
    @field:IgnoreColumn
    var EditMode: Int = 0) : Parcelable {

    /**
     * Parcel data is positional, so this write order must match the read order in
     * createFromParcel. Adding or moving a field on only one side shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(SAInvoiceReceiptReferenceID)
        parcel.writeString(ParentRefID)
        parcel.writeString(RefID)
        parcel.writeString(RefNo)
        parcel.writeDouble(RemainAmount)
        // writeSerializable accepts null, so a null date survives the round trip and is read back
        // with a nullable cast.
        parcel.writeSerializable(CreatedDate)
        parcel.writeString(CreatedBy)
        parcel.writeSerializable(ModifiedDate)
        parcel.writeString(ModifiedBy)
        parcel.writeString(Description)
        parcel.writeInt(EditMode)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static field named CREATOR to rebuild this object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SAInvoiceReceiptReferenceBase> {
        /**
         * These arguments follow constructor order, which matches the write order in
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): SAInvoiceReceiptReferenceBase {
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

        override fun newArray(size: Int): Array<SAInvoiceReceiptReferenceBase?> {
            return arrayOfNulls(size)
        }
    }
}
