/*
 * Holds one serial-number record as nullable fields, plus a selection flag. Each field except the
 * flag carries a ColumnMapping name and a Gson SerializedName key. It implements Parcelable so an
 * Android Parcel can carry it: writeToParcel writes the fields in a fixed order, and the CREATOR
 * companion reads them back in that same order into the constructor. A Parcel holds no field
 * names, so any field added, removed or moved must be changed in both places.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Every property is mutable and defaults to null, or false for isSelected, so the no-argument
 * constructor yields an empty record.
 */
data class SerialInfo(
    @field:ColumnMapping(columnName = "SerialDetailID") @field:SerializedName("SerialDetailID") var serialDetailID: String? = null,
    @field:ColumnMapping(columnName = "SerialID") @field:SerializedName("SerialID") var serialID: String? = null,
    @field:ColumnMapping(columnName = "RefID") @field:SerializedName("RefID") var refID: String? = null,
    @field:ColumnMapping(columnName = "RefDetailID") @field:SerializedName("RefDetailID") var refDetailID: String? = null,
    @field:ColumnMapping(columnName = "StockID") @field:SerializedName("StockID") var stockID: String? = null,
    @field:ColumnMapping(columnName = "InventoryItemID") @field:SerializedName("InventoryItemID") var inventoryItemID: String? = null,
    @field:ColumnMapping(columnName = "Status") @field:SerializedName("Status") var status: Int? = null,
    @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,
    @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,
    @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null,
    @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,
    @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") var branchID: String? = null,
    @field:ColumnMapping(columnName = "SAInvoiceRefNo") @field:SerializedName("SAInvoiceRefNo") var saInvoiceRefNo: String? = null,
    @field:ColumnMapping(columnName = "SAInvoiceRefID") @field:SerializedName("SAInvoiceRefID") var saInvoiceRefID: String? = null,
    @field:ColumnMapping(columnName = "AccountObjectID") @field:SerializedName("AccountObjectID") var accountObjectID: String? = null,
    @field:ColumnMapping(columnName = "AccountObjectName") @field:SerializedName("AccountObjectName") var accountObjectName: String? = null,
    @field:ColumnMapping(columnName = "SerialNo") @field:SerializedName("SerialNo") var serialNo: String? = null,
    var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serialDetailID)
        parcel.writeString(serialID)
        parcel.writeString(refID)
        parcel.writeString(refDetailID)
        parcel.writeString(stockID)
        parcel.writeString(inventoryItemID)
        // A non-null Status is written as a 1 marker followed by its value; null is a single 0
        val integer = status
        val intValue: Int
        if (integer != null) {
            parcel.writeInt(1)
            intValue = integer
        } else {
            intValue = 0
        }
        // For a non-null status of 3 the parcel gets 1 then 3; for null it gets only the 0, which
        // the reader takes as the whole field.
        parcel.writeInt(intValue)
        // writeSerializable accepts null, so a missing date comes back as null through the as
        // Date? cast in createFromParcel.
        parcel.writeSerializable(createdDate)
        parcel.writeString(createdBy)
        parcel.writeSerializable(modifiedDate)
        parcel.writeString(modifiedBy)
        parcel.writeString(branchID)
        parcel.writeString(saInvoiceRefNo)
        parcel.writeString(saInvoiceRefID)
        parcel.writeString(accountObjectID)
        parcel.writeString(accountObjectName)
        parcel.writeString(serialNo)
        // The flag is stored as 1 for true and 0 for false, and read back as readInt() != 0, so
        // any nonzero value means selected.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SerialInfo> {
        /**
         * Arguments are positional and follow writeToParcel's order. The status argument reads a
         * marker first and reads a second int only when that marker is nonzero.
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

        /**
         * Returns an array of nulls sized for the Parcel framework to fill when it reads arrays of
         * this type.
         */
        override fun newArray(size: Int): Array<SerialInfo?> {
            return arrayOfNulls(size)
        }
    }
}
