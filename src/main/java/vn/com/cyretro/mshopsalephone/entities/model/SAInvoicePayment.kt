/*
 * Holds one payment entry of a sales invoice and lets it move between storage, JSON and Android
 * components. The ColumnMapping and SerializedName annotations tie each field to a column name and
 * a JSON key. The class can be passed through a Parcel: writeToParcel writes every field in a
 * fixed order, and the Parcel constructor reads them back in that same order. Nullable Int and
 * Double values carry a 0/1 presence flag before the value. The CREATOR companion builds instances
 * and arrays when the framework unparcels.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * callers can set only the fields they need by name.
 */
class SAInvoicePayment(
        /**
         * ID cua SAInvoicePayment
         */
        @field:ColumnMapping(columnName = "SAInvoicePaymentID") @field:SerializedName("SAInvoicePaymentID") var sAInvoicePaymentID: String? = null,

        /**
         * ID chung tu tham chieu
         */
        @field:ColumnMapping(columnName = "RefID") @field:SerializedName("RefID") var refID: String? = null,

        /**
         * Loai chung tu tham chieu
         */
        @field:ColumnMapping(columnName = "RefType") @field:SerializedName("RefType") var refType: Int? = null,

        /**
         * Loai thanh toan
         */
        @field:ColumnMapping(columnName = "PaymentType") @field:SerializedName("PaymentType") var paymentType: Int = 0,

        /**
         * Ten phuong thuc thanh toan
         */
        @field:ColumnMapping(columnName = "PaymentName") @field:SerializedName("PaymentName") var paymentName: String? = null,
        @field:ColumnMapping(columnName = "Amount") @field:SerializedName("Amount") var amount: Double = 0.0,

        //Dung rieng cho payment type la the
        /**
         * Id the
         */
        @field:ColumnMapping(columnName = "CardID") @field:SerializedName("CardID") var cardID: String? = null,

        /**
         * Ten the
         */
        @field:ColumnMapping(columnName = "CardName") @field:SerializedName("CardName") var cardName: String? = null,
        @field:ColumnMapping(columnName = "DebitCustomerID") @field:SerializedName("DebitCustomerID") var debitCustomerID: String? = null,
        @field:ColumnMapping(columnName = "DebitCustomerName") @field:SerializedName("DebitCustomerName") var debitCustomerName: String? = null,
        @field:ColumnMapping(columnName = "SortOrder") @field:SerializedName("SortOrder") var sortOrder: Int? = null,
        @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,
        @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy:String? = null,
        @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy:String? = null,
        @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate:Date? = null,

        //Dung riêng cho payment type la tra bang voucher
        @field:ColumnMapping(columnName = "VoucherID") @field:SerializedName("VoucherID") var voucherID: String? = null,
        @field:ColumnMapping(columnName = "VoucherCode") @field:SerializedName("VoucherCode") var voucherCode:String? = null,
        @field:ColumnMapping(columnName = "VoucherName") @field:SerializedName("VoucherName") var voucherName:String? = null,
        @field:ColumnMapping(columnName = "VoucherQuantity") @field:SerializedName("VoucherQuantity") var voucherQuantity:Double? = null,
        @field:ColumnMapping(columnName = "VoucherAmount") @field:SerializedName("VoucherAmount") var voucherAmount: Double? = null,

        /**
         * Chế độ xử lý
         */
        @field:ColumnMapping(columnName = "EditMode") @field:SerializedName("EditMode") var editMode: Int? = null,

        /**
         * Id tai khoan ngan hang
         */
        @field:ColumnMapping(columnName = "BankAccountID") @field:SerializedName("BankAccountID") var bankAccountID: String? = null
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

    // Writes in exactly the order the Parcel constructor reads; adding, removing or reordering a
    // field on only one side shifts every later read onto the wrong value. The flags argument is
    // not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sAInvoicePaymentID)
        parcel.writeString(refID)
        // The property is a mutable var, so it is copied into a local; this lets the null check
        // smart-cast and ensures the written value is the one that was checked.
        val refType = refType
        // For example, refType = 5 writes 1 then 5, while null writes only 0; the reader then
        // reads no value and restores null.
        if (refType != null) {
            parcel.writeInt(1)
            parcel.writeInt(refType)
        } else {
            parcel.writeInt(0)
        }
        // paymentType and amount are non-null, so they are written directly with no presence flag.
        parcel.writeInt(paymentType)
        parcel.writeString(paymentName)
        parcel.writeDouble(amount)
        parcel.writeString(cardID)
        parcel.writeString(cardName)
        parcel.writeString(debitCustomerID)
        parcel.writeString(debitCustomerName)
        // Same flag-then-value pattern as refType.
        val sortOrder = sortOrder
        if (sortOrder != null) {
            parcel.writeInt(1)
            parcel.writeInt(sortOrder)
        } else {
            parcel.writeInt(0)
        }
        // The Date goes through Java serialization, which also encodes null, so no presence flag
        // is needed; the reader casts the result back to Date?.
        parcel.writeSerializable(createdDate)
        parcel.writeString(createdBy)
        parcel.writeString(modifiedBy)
        parcel.writeSerializable(modifiedDate)
        parcel.writeString(voucherID)
        parcel.writeString(voucherCode)
        parcel.writeString(voucherName)
        // voucherQuantity and voucherAmount are Doubles, so the value after the flag is written
        // with writeDouble to match readDouble on the reading side.
        val voucherQuantity = voucherQuantity
        if (voucherQuantity != null) {
            parcel.writeInt(1)
            parcel.writeDouble(voucherQuantity)
        } else {
            parcel.writeInt(0)
        }
        val voucherAmount = voucherAmount
        if (voucherAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(voucherAmount)
        } else {
            parcel.writeInt(0)
        }
        // Same flag-then-value pattern; the explicit this. only distinguishes the property from
        // the local copy.
        val editMode = this.editMode
        if (editMode != null) {
            parcel.writeInt(1)
            parcel.writeInt(editMode)
        } else {
            parcel.writeInt(0)
        }
        // Last value in the stream, matching the final readString in the Parcel constructor.
        parcel.writeString(bankAccountID)
    }

    // Returns 0 because the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // when recreating a Parcelable.
    companion object CREATOR : Parcelable.Creator<SAInvoicePayment> {
        override fun createFromParcel(parcel: Parcel): SAInvoicePayment {
            // Delegates to the secondary constructor, which reads fields in writeToParcel order.
            return SAInvoicePayment(parcel)
        }

        override fun newArray(size: Int): Array<SAInvoicePayment?> {
            // Elements start as null; the caller fills them.
            return arrayOfNulls(size)
        }
    }
}
