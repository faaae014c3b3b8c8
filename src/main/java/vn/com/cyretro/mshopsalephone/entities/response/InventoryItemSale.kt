/*
 * Extends the inventory item with lot data, namely expiry date, lot id and lot detail id, and
 * makes it Parcelable. The parcel holds only a marker int. Reading it back gives a new default
 * instance, so none of the field values cross a parcel round trip.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem

class InventoryItemSale : InventoryItem(), Parcelable {

    // ------ Khai báo biến
    @ColumnMapping(columnName = "ExpiryDate")
    @SerializedName("ExpiryDate")
    var expiryDate: Date? = null

    @ColumnMapping(columnName = "LotID")
    @SerializedName("LotID")
    var lotID: String? = null


    @ColumnMapping(columnName = "LotDetailID")
    @SerializedName("LotDetailID")
    var lotDetailID: String? = null

    /**
     * Writes the marker 1 and nothing else, so expiryDate, lotID and the inherited fields are not
     * put in the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InventoryItemSale?> = object : Parcelable.Creator<InventoryItemSale?> {
            // A nonzero marker yields a fresh InventoryItemSale with default values; a zero marker
            // yields null.
            override fun createFromParcel(source: Parcel): InventoryItemSale? =
                if (source.readInt() != 0) InventoryItemSale() else null
            // Fills the new array with nulls, as the nullable element type allows.
            override fun newArray(size: Int): Array<InventoryItemSale?> = arrayOfNulls(size)
        }
    }
}
