package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class SAInvoicePayment(
        /**
         * ID cua SAInvoicePayment
         */
        var SAInvoicePaymentID: String? = null,

        /**
         * ID chung tu tham chieu
         */
        var RefID: String? = null,

        /**
         * Loai chung tu tham chieu
         */
        var RefType: Int? = null,

        /**
         * Loai thanh toan
         */
        var PaymentType: Int = 0,

        /**
         * Ten phuong thuc thanh toan
         */
        var PaymentName: String? = null,
        var Amount: Double = 0.0,

        //Dung rieng cho payment type la the
        /**
         * Id the
         */
        var CardID: String? = null,

        /**
         * Ten the
         */
        var CardName: String? = null,
        var DebitCustomerID: String? = null,
        var DebitCustomerName: String? = null,
        var SortOrder: Int? = null,
        var CreatedDate: Date? = null,
        var CreatedBy:String? = null,
        var ModifiedBy:String? = null,
        var ModifiedDate:Date? = null,

        //Dung riêng cho payment type la tra bang voucher
        var VoucherID: String? = null,
        var VoucherCode:String? = null,
        var VoucherName:String? = null,
        var VoucherQuantity:Double? = null,
        var VoucherAmount: Double? = null,

        /**
         * Chế độ xử lý
         */
        var EditMode: Int? = null,

        /**
         * Id tai khoan ngan hang
         */
        var BankAccountID: String? = null
) : Parcelable {

    // Nullable values are read as a presence flag (0/1) followed by the value
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readInt(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readSerializable() as Date?,
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as Date?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() != 0) parcel.readDouble() else null,
            if(parcel.readInt() != 0) parcel.readDouble() else null,
            if(parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()) {
    }

    /**
     * Writes must follow the parcel constructor's read order field by field. Adding, removing or
     * moving a field on one side only shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString carries null itself, so String fields need no presence flag.
        parcel.writeString(SAInvoicePaymentID)
        parcel.writeString(RefID)
        val refType = RefType
        // A nullable number is written as a 1/0 presence flag, then the value only when present.
        // RefType = 5 writes 1 then 5, while null writes just 0, so the reader checks the flag
        // first.
        if (refType != null) {
            parcel.writeInt(1)
            parcel.writeInt(refType)
        } else {
            parcel.writeInt(0)
        }
        // PaymentType and Amount are non-null, so they are written without a flag.
        parcel.writeInt(PaymentType)
        parcel.writeString(PaymentName)
        parcel.writeDouble(Amount)
        parcel.writeString(CardID)
        parcel.writeString(CardName)
        parcel.writeString(DebitCustomerID)
        parcel.writeString(DebitCustomerName)
        val sortOrder = SortOrder
        if (sortOrder != null) {
            parcel.writeInt(1)
            parcel.writeInt(sortOrder)
        } else {
            parcel.writeInt(0)
        }
        // Dates go through Java serialization, which carries null, so no flag is needed.
        parcel.writeSerializable(CreatedDate)
        parcel.writeString(CreatedBy)
        parcel.writeString(ModifiedBy)
        parcel.writeSerializable(ModifiedDate)
        parcel.writeString(VoucherID)
        parcel.writeString(VoucherCode)
        parcel.writeString(VoucherName)
        val voucherQuantity = VoucherQuantity
        if (voucherQuantity != null) {
            parcel.writeInt(1)
            parcel.writeDouble(voucherQuantity)
        } else {
            parcel.writeInt(0)
        }
        val voucherAmount = VoucherAmount
        if (voucherAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(voucherAmount)
        } else {
            parcel.writeInt(0)
        }
        val editMode = EditMode
        if (editMode != null) {
            parcel.writeInt(1)
            parcel.writeInt(editMode)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(BankAccountID)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR, since the Parcelable framework looks up that static
     * field to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<SAInvoicePayment> {
        override fun createFromParcel(parcel: Parcel): SAInvoicePayment {
            return SAInvoicePayment(parcel)
        }

        /**
         * All slots start null until the caller fills them.
         */
        override fun newArray(size: Int): Array<SAInvoicePayment?> {
            return arrayOfNulls(size)
        }
    }
}
