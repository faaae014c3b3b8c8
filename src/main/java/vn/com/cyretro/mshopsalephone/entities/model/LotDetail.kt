/*
 * Holds one lot detail row, with a lot id, an inventory item id, prices, dates and audit fields,
 * and implements Parcelable. Twelve fields map to columns and JSON keys. editMode, quantity,
 * quantityOfPurchase and lotNo have no column mapping. writeToParcel and createFromParcel must
 * handle the same sixteen values in the same order, because a Parcel stores no field names.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * that Gson can use.
 */
class LotDetail(
    @SerializedName("LotDetailID")
    @field:ColumnMapping(columnName = "LotDetailID") var lotDetailID: String? = "",
    @SerializedName("LotID")
    @field:ColumnMapping(columnName = "LotID") var lotID: String? = "",
    @SerializedName("InventoryItemID")
    @field:ColumnMapping(columnName = "InventoryItemID") var inventoryItemID: String? = "",
    @SerializedName("ExpiryDate")
    @field:ColumnMapping(columnName = "ExpiryDate") var expiryDate: Date? = null,
    @SerializedName("BuyPrice")
    @field:ColumnMapping(columnName = "BuyPrice") var buyPrice: Double? = null,
    @SerializedName("SellBeforeDate")
    @field:ColumnMapping(columnName = "SellBeforeDate") var sellBeforeDate: Date? = null,
    @SerializedName("Inactive")
    @field:ColumnMapping(columnName = "Inactive") var inactive: Boolean = false,
    @SerializedName("SortOrder")
    @field:ColumnMapping(columnName = "SortOrder") var sortOrder: Int? = null,
    @SerializedName("CreatedDate")
    @field:ColumnMapping(columnName = "CreatedDate") var createdDate: Date? = null,
    @SerializedName("CreatedBy")
    @field:ColumnMapping(columnName = "CreatedBy") var createdBy: String? = null,
    @SerializedName("ModifiedDate")
    @field:ColumnMapping(columnName = "ModifiedDate") var modifiedDate: Date? = null,
    @SerializedName("ModifiedBy")
    @field:ColumnMapping(columnName = "ModifiedBy") var modifiedBy: String? = null,
    @SerializedName("EditMode")
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0,
    @SerializedName("Quantity")
    var quantity: Double = 0.0,
    @SerializedName("QuantityOfPurchase")
    var quantityOfPurchase: Double = 0.0,
    @SerializedName("LotNo")
    var lotNo: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LotDetail> {
        override fun createFromParcel(parcel: Parcel): LotDetail {
            // Reads values by position in the exact order writeToParcel wrote them; reordering
            // either side shifts every later value.
            return LotDetail(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readSerializable() as Date?,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LotDetail?> {
            return arrayOfNulls(size)
        }
    }

    // Zero, since the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lotDetailID)
        parcel.writeString(lotID)
        parcel.writeString(inventoryItemID)
        parcel.writeSerializable(expiryDate)
        // A presence flag comes before the optional price: 12.5 is written as 1 then 12.5, while
        // null is written as a lone 0, so the reader skips readDouble.
        buyPrice?.let { value ->
            parcel.writeInt(1)
            parcel.writeDouble(value)
        } ?: parcel.writeInt(0)

        parcel.writeSerializable(sellBeforeDate)
        // Booleans are stored as ints; the reader treats any nonzero value as true.
        parcel.writeInt(if (inactive) 1 else 0)
        // sortOrder uses the same flag scheme as buyPrice, so a null survives the round trip
        // instead of turning into 0.
        sortOrder?.let { value ->
            parcel.writeInt(1)
            parcel.writeInt(value)
        } ?: parcel.writeInt(0)

        parcel.writeSerializable(createdDate)
        parcel.writeString(createdBy)
        parcel.writeSerializable(modifiedDate)
        parcel.writeString(modifiedBy)
        // editMode and the three unmapped fields still go into the parcel even though they have no
        // column mapping.
        parcel.writeInt(editMode)
        parcel.writeDouble(quantity)
        parcel.writeDouble(quantityOfPurchase)
        parcel.writeString(lotNo)
    }
}
