/*
 * Holds six Gson-named values and makes them Parcelable. The secondary constructor reads them in
 * the same order writeToParcel writes them.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor leaves every property at its default, and the parcel constructor
 * then overwrites each one.
 */
class PromotionDetailConsultant() : Parcelable {
    @SerializedName(value = "InventoryItemID")
    var inventoryItemID:String?=null

    @SerializedName(value = "DiscountRate")
    var discountRate:Double=0.0

    @SerializedName(value = "DiscountAmount")
    var discountAmount:Double=0.0

    @SerializedName(value = "PromotionID")
    var promotionID:String?=null

    @SerializedName(value = "IsConditionQuantity")
    var isConditionQuantity: Boolean=false
    @SerializedName(value = "UnitID")
    var unitID:String?=null
    constructor(parcel: Parcel) : this() {
        inventoryItemID = parcel.readString()
        discountRate = parcel.readDouble()
        discountAmount = parcel.readDouble()
        promotionID = parcel.readString()
        // The Boolean travels as a byte: true is written as 1, and any nonzero byte reads back as
        // true.
        isConditionQuantity = parcel.readByte() != 0.toByte()
        unitID = parcel.readString()
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inventoryItemID)
        parcel.writeDouble(discountRate)
        parcel.writeDouble(discountAmount)
        parcel.writeString(promotionID)
        parcel.writeByte(if (isConditionQuantity) 1 else 0)
        parcel.writeString(unitID)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on the class, which is
     * where Android's parcel code looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<PromotionDetailConsultant> {
        override fun createFromParcel(parcel: Parcel): PromotionDetailConsultant {
            return PromotionDetailConsultant(parcel)
        }

        override fun newArray(size: Int): Array<PromotionDetailConsultant?> {
            return arrayOfNulls(size)
        }
    }
}
