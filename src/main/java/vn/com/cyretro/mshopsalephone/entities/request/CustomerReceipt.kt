package vn.com.cyretro.mshopsalephone.entities.request

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/**
 * Hand-written Parcelable so a receipt can travel between Android components.
 */
class CustomerReceipt(
    var CustomerReceiptID:String? = null,
    var RefID:String? = null,
    var VoucherRefDate:Date? = null,
    var ReceivableAmount:Double? = null, //Doanh số chưa nợ
    var ReceiveAmount:Double? = null, //Đã thu
    var RemainAmount:Double? = null, //Số tiền nợ
    var Description:String? = null,
    var SortOrder:Int? = null,
    var VoucherRefID:String? = null,
    var VoucherRefNo:String? = null,
    var VoucherRefType:Int? = null,
    var EditMode:Int? = null,
    var TableSchema:String? = "dbo",
    var CreatedDate:Date? = null,
    var CreatedBy:String? = null,
    var ModifiedDate:Date? = null,
    var ModifiedBy:String? = null,
    ):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel stores no field names, so the write order here must match the read order in the
     * private constructor exactly. Adding or swapping a field shifts every read after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.CustomerReceiptID)
        dest.writeString(this.RefID)
        // Dates go through Java serialization, and a null date reads back as null.
        dest.writeSerializable(this.VoucherRefDate)
        // Each nullable number is written as a presence flag and then the value only when present.
        // For example, 5.0 writes 1 then 5.0, and null writes just 0.
        if (this.ReceivableAmount != null) {
            dest.writeInt(1)
            dest.writeDouble(this.ReceivableAmount!!)
        } else {
            dest.writeInt(0)
        }
        if (this.ReceiveAmount != null) {
            dest.writeInt(1)
            dest.writeDouble(this.ReceiveAmount!!)
        } else {
            dest.writeInt(0)
        }
        if (this.RemainAmount != null) {
            dest.writeInt(1)
            dest.writeDouble(this.RemainAmount!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.Description)
        if (this.SortOrder != null) {
            dest.writeInt(1)
            dest.writeInt(this.SortOrder!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.VoucherRefID)
        dest.writeString(this.VoucherRefNo)
        if (this.VoucherRefType != null) {
            dest.writeInt(1)
            dest.writeInt(this.VoucherRefType!!)
        } else {
            dest.writeInt(0)
        }
        if (this.EditMode != null) {
            dest.writeInt(1)
            dest.writeInt(this.EditMode!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.TableSchema)
        dest.writeSerializable(this.CreatedDate)
        dest.writeString(this.CreatedBy)
        dest.writeSerializable(this.ModifiedDate)
        dest.writeString(this.ModifiedBy)
    }

    /**
     * Reads in the same order as writeToParcel. A flag of 0 yields null and consumes no value.
     */
    private constructor(parcel: Parcel):this(
        CustomerReceiptID = parcel.readString(),
        RefID = parcel.readString(),
        VoucherRefDate = parcel.readSerializable() as Date?,
        ReceivableAmount = if (parcel.readInt() != 0) parcel.readDouble() else null,
        ReceiveAmount = if (parcel.readInt() != 0) parcel.readDouble() else null,
        RemainAmount = if (parcel.readInt() != 0) parcel.readDouble() else null,
        Description = parcel.readString(),
        SortOrder = if (parcel.readInt() != 0) parcel.readInt() else null,
        VoucherRefID = parcel.readString(),
        VoucherRefNo = parcel.readString(),
        VoucherRefType = if (parcel.readInt() != 0) parcel.readInt() else null,
        EditMode = if (parcel.readInt() != 0) parcel.readInt() else null,
        TableSchema = parcel.readString(),
        CreatedDate = parcel.readSerializable() as Date?,
        CreatedBy = parcel.readString(),
        ModifiedDate = parcel.readSerializable() as Date?,
        ModifiedBy =  parcel.readString()
    )

    /**
     * Android finds the static field named CREATOR to rebuild the object, so this name must not
     * change.
     */
    companion object CREATOR : Parcelable.Creator<CustomerReceipt> {
        override fun createFromParcel(parcel: Parcel): CustomerReceipt {
            return CustomerReceipt(parcel)
        }

        override fun newArray(size: Int): Array<CustomerReceipt?> {
            return arrayOfNulls(size)
        }
    }
}
