/*
 * Represents one customer receipt row, with its voucher reference, receivable, received and
 * remaining amounts, and audit fields, and lets Android pass it between components as a
 * Parcelable. Each constructor property carries field-level ColumnMapping and SerializedName
 * annotations with the same name. writeToParcel and the private Parcel constructor must keep
 * exactly the same order. Strings and Dates are written directly, while each nullable number is
 * preceded by an Int marker: 1 when a value follows and 0 when it is null. CREATOR is the
 * companion Android uses to rebuild single instances and arrays.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/**
 * Every parameter has a default, mostly null and dbo for tableSchema, so Kotlin also generates a
 * no-argument constructor that reflective mappers can use.
 */
class CustomerReceipt(
    @field:ColumnMapping(columnName = "CustomerReceiptID") @field:SerializedName("CustomerReceiptID") var customerReceiptID:String? = null,
    @field:ColumnMapping(columnName = "RefID") @field:SerializedName("RefID") var refID:String? = null,
    @field:ColumnMapping(columnName = "VoucherRefDate") @field:SerializedName("VoucherRefDate") var voucherRefDate:Date? = null,
    @field:ColumnMapping(columnName = "ReceivableAmount") @field:SerializedName("ReceivableAmount") var receivableAmount:Double? = null, //Doanh số chưa nợ
    @field:ColumnMapping(columnName = "ReceiveAmount") @field:SerializedName("ReceiveAmount") var receiveAmount:Double? = null, //Đã thu
    @field:ColumnMapping(columnName = "RemainAmount") @field:SerializedName("RemainAmount") var remainAmount:Double? = null, //Số tiền nợ
    @field:ColumnMapping(columnName = "Description") @field:SerializedName("Description") var description:String? = null,
    @field:ColumnMapping(columnName = "SortOrder") @field:SerializedName("SortOrder") var sortOrder:Int? = null,
    @field:ColumnMapping(columnName = "VoucherRefID") @field:SerializedName("VoucherRefID") var voucherRefID:String? = null,
    @field:ColumnMapping(columnName = "VoucherRefNo") @field:SerializedName("VoucherRefNo") var voucherRefNo:String? = null,
    @field:ColumnMapping(columnName = "VoucherRefType") @field:SerializedName("VoucherRefType") var voucherRefType:Int? = null,
    @field:ColumnMapping(columnName = "EditMode") @field:SerializedName("EditMode") var editMode:Int? = null,
    @field:ColumnMapping(columnName = "TableSchema") @field:SerializedName("TableSchema") var tableSchema:String? = "dbo",
    @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate:Date? = null,
    @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy:String? = null,
    @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate:Date? = null,
    @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy:String? = null,
    ):Parcelable{
    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.customerReceiptID)
        dest.writeString(this.refID)
        // Dates go through writeSerializable and come back through readSerializable cast to Date?,
        // so a null date reads back as null.
        dest.writeSerializable(this.voucherRefDate)
        // A nullable Double is written as a presence marker and then the value: 12.5 becomes Int 1
        // followed by Double 12.5, while null becomes a single Int 0 with no Double. The reader
        // checks the marker before reading a value.
        if (this.receivableAmount != null) {
            dest.writeInt(1)
            dest.writeDouble(this.receivableAmount!!)
        } else {
            dest.writeInt(0)
        }
        if (this.receiveAmount != null) {
            dest.writeInt(1)
            dest.writeDouble(this.receiveAmount!!)
        } else {
            dest.writeInt(0)
        }
        if (this.remainAmount != null) {
            dest.writeInt(1)
            dest.writeDouble(this.remainAmount!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.description)
        // Same marker scheme for Int: sortOrder 3 writes 1 then 3, and null writes only 0.
        if (this.sortOrder != null) {
            dest.writeInt(1)
            dest.writeInt(this.sortOrder!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.voucherRefID)
        dest.writeString(this.voucherRefNo)
        if (this.voucherRefType != null) {
            dest.writeInt(1)
            dest.writeInt(this.voucherRefType!!)
        } else {
            dest.writeInt(0)
        }
        if (this.editMode != null) {
            dest.writeInt(1)
            dest.writeInt(this.editMode!!)
        } else {
            dest.writeInt(0)
        }
        // Reading passes tableSchema explicitly, so a null written here stays null and does not
        // revert to the dbo default.
        dest.writeString(this.tableSchema)
        dest.writeSerializable(this.createdDate)
        dest.writeString(this.createdBy)
        dest.writeSerializable(this.modifiedDate)
        dest.writeString(this.modifiedBy)
    }

    // Kotlin evaluates named arguments in the order they appear at the call site, and that order
    // matches the write order; reordering these lines would read fields from the wrong positions.
    private constructor(parcel: Parcel):this(
        customerReceiptID = parcel.readString(),
        refID = parcel.readString(),
        voucherRefDate = parcel.readSerializable() as Date?,
        receivableAmount = if (parcel.readInt() != 0) parcel.readDouble() else null,
        receiveAmount = if (parcel.readInt() != 0) parcel.readDouble() else null,
        remainAmount = if (parcel.readInt() != 0) parcel.readDouble() else null,
        description = parcel.readString(),
        sortOrder = if (parcel.readInt() != 0) parcel.readInt() else null,
        voucherRefID = parcel.readString(),
        voucherRefNo = parcel.readString(),
        voucherRefType = if (parcel.readInt() != 0) parcel.readInt() else null,
        editMode = if (parcel.readInt() != 0) parcel.readInt() else null,
        tableSchema = parcel.readString(),
        createdDate = parcel.readSerializable() as Date?,
        createdBy = parcel.readString(),
        modifiedDate = parcel.readSerializable() as Date?,
        modifiedBy =  parcel.readString()
    )

    // Named CREATOR, the static field Android looks up when unparcelling; newArray returns an
    // array of nulls of the requested size.
    companion object CREATOR : Parcelable.Creator<CustomerReceipt> {
        override fun createFromParcel(parcel: Parcel): CustomerReceipt {
            return CustomerReceipt(parcel)
        }

        override fun newArray(size: Int): Array<CustomerReceipt?> {
            return arrayOfNulls(size)
        }
    }
}
