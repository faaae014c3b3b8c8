/*
 * Carries one item's stock figures for a single warehouse and branch, read from JSON through the
 * SerializedName keys and passed between Android components as a Parcelable. writeToParcel and the
 * Creator must handle the fields in the same order: six strings, then three nullable doubles, each
 * preceded by a presence flag.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * @Description : Chi tiết của mỗi mặt hàng ở từng chi nhánh khác
 */
class StockDetailInOtherBranch(
    @SerializedName("InventoryItemNameHash")
    var inventoryItemNameHash: String? = null, // Tên hàng hóa
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null, // id hàng hóa
    @SerializedName("StockID")
    var stockID: String? = null, // id kho
    @SerializedName("StockCode")
    var stockCode: String? = null, // Mã kho
    @SerializedName("StockName")
    var stockName: String? = null, // tên kho
    @SerializedName("BranchID")
    var branchID: String? = null, // id chi nhánh
    @SerializedName("Quantity")
    var quantity: Double? = null, // Số lượng được bán ở chi nhánh đó
    @SerializedName("QuantityOfPurchase")
    var quantityOfPurchase: Double? = null,
    var quantityAfterConvert: Double? = null // Số lượng sau khi đổi đơn vị (có thể âm, dương hoặc bằng quantity ở trên)
) : Parcelable {

    /**
     * Each nullable Double is written as an int flag, followed by the value only when the flag is
     * 1. For example, quantity = 5.0 writes 1 then 5.0, while null writes just 0, which keeps null
     * distinct from zero.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inventoryItemNameHash)
        parcel.writeString(inventoryItemID)
        parcel.writeString(stockID)
        parcel.writeString(stockCode)
        parcel.writeString(stockName)
        parcel.writeString(branchID)
        if (quantity != null) {
            parcel.writeInt(1)
            parcel.writeDouble(quantity!!)
        }
        else parcel.writeInt(0)
        if (quantityOfPurchase != null) {
            parcel.writeInt(1)
            parcel.writeDouble(quantityOfPurchase!!)
        }
        else parcel.writeInt(0)
        if (quantityAfterConvert != null) {
            parcel.writeInt(1)
            parcel.writeDouble(quantityAfterConvert!!)
        }
        else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StockDetailInOtherBranch> {
        /**
         * Reads in the exact order writeToParcel wrote. Each ternary reads the flag first and
         * reads a double only when the flag is non-zero, so a written 0 gives null without
         * consuming further bytes. Changing the field order in only one of the two methods would
         * misalign every later field.
         */
        override fun createFromParcel(parcel: Parcel): StockDetailInOtherBranch {
            return StockDetailInOtherBranch(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null
            )
        }

        override fun newArray(size: Int): Array<StockDetailInOtherBranch?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on the Java class, which is where Android's
         * Parcelable machinery looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StockDetailInOtherBranch> = Creator()
    }
}
