/*
 * Holds lot data: lot and lot detail IDs, lot number, expiry date, quantity, remaining quantity
 * and an old detail reference, mapped to column and JSON names through annotations. It travels
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must list
 * fields in the same order: three strings, the expiry date, two flagged doubles, then
 * oldRefDetailID.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Every property is nullable and has no default, so all seven must be passed when constructing a
 * lot in code.
 */
data class SAInvoiceDetailLot(@field:ColumnMapping(columnName = "LotID") @field:SerializedName("LotID") var lotID: String?,
                              @field:ColumnMapping(columnName = "LotDetailID") @field:SerializedName("LotDetailID") var lotDetailID: String?,
                              @field:ColumnMapping(columnName = "LotNo") @field:SerializedName("LotNo") var lotNo: String?,
                              @field:ColumnMapping(columnName = "ExpiryDate") @field:SerializedName("ExpiryDate") var expiryDate: Date?,
                              @field:ColumnMapping(columnName = "Quantity") @field:SerializedName("Quantity") var quantity: Double?,
                              @field:ColumnMapping(columnName = "RemainQuantity") @field:SerializedName("RemainQuantity") var remainQuantity: Double?,
                              @ColumnMapping(columnName = "OldRefDetailID")
                              @SerializedName("OldRefDetailID")
                              var oldRefDetailID: String?
                              ) : Parcelable {
    // Nullable numbers are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lotID)
        parcel.writeString(lotDetailID)
        parcel.writeString(lotNo)
        // The Date goes through Java serialization, which also handles null, and matches
        // readSerializable in the constructor.
        parcel.writeSerializable(expiryDate)
        // Local copies let the null checks smart-cast the mutable properties to Double.
        val quantity = this.quantity
        if (quantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(quantity)
        }
        val remainQuantity = remainQuantity
        if (remainQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(remainQuantity)
        }
        parcel.writeString(oldRefDetailID)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR to rebuild lots and lot arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SAInvoiceDetailLot> {
        override fun createFromParcel(parcel: Parcel): SAInvoiceDetailLot {
            return SAInvoiceDetailLot(parcel)
        }

        override fun newArray(size: Int): Array<SAInvoiceDetailLot?> {
            return arrayOfNulls(size)
        }
    }
}
