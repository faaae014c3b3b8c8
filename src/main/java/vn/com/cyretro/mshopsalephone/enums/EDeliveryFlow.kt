/*
 * Lists delivery-flow modes with Int codes that can travel in a Parcel. writeToParcel stores only
 * the constant's name and CREATOR rebuilds the constant with valueOf, so the sender and the
 * receiver must use the same constant names. The two helper methods group the modes for callers.
 */
package vn.com.cyretro.mshopsalephone.enums

import android.os.Parcel
import android.os.Parcelable

enum class EDeliveryFlow(val value: Int) : Parcelable {
    NORMAL(1),
    COMPLETE_SHIP_PARTNER(2),
    COMPLETE_RECEIVER_INFORMATION(5),
    COMPLETE_POST_OFFICE(6),
    COMPLETE_DELIVERY_SERVICE(7),
    EDIT_ITEM_AMOUNT(8);

    /**
     * True for every mode except NORMAL.
     */
    fun isCompleteDeliveryInvoiceFlow(): Boolean {
        return this == COMPLETE_SHIP_PARTNER || this == COMPLETE_RECEIVER_INFORMATION || this == COMPLETE_POST_OFFICE || this == COMPLETE_DELIVERY_SERVICE || this == EDIT_ITEM_AMOUNT
    }

    /**
     * Gives 1 for ship partner, post office, delivery service and item-amount edits; NORMAL and
     * COMPLETE_RECEIVER_INFORMATION fall to 0.
     */
    fun getFocusedPage(): Int {
        return when (this) {
            COMPLETE_SHIP_PARTNER -> 1
            COMPLETE_POST_OFFICE -> 1
            COMPLETE_DELIVERY_SERVICE -> 1
            EDIT_ITEM_AMOUNT -> 1
            else -> 0
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    class EDeliveryFlowCreator : Parcelable.Creator<EDeliveryFlow> {
        override fun createFromParcel(parcel: Parcel): EDeliveryFlow {
            // Throws if the string read is null or names no constant.
            return EDeliveryFlow.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EDeliveryFlow?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR = EDeliveryFlowCreator()
    }

}
