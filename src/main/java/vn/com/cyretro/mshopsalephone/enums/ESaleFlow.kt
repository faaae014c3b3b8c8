/*
 * Lists sale-screen flow modes with Int codes. A mode is parcelled by its constant name and
 * rebuilt through CREATOR with valueOf. The predicate methods group related modes, and fromValue
 * maps a stored code back to a mode.
 */
package vn.com.cyretro.mshopsalephone.enums

import android.os.Parcel
import android.os.Parcelable

enum class ESaleFlow(val value: Int) : Parcelable {
    SALE(1),
    EDIT(2),
    RETURN(3),
    QUICK_RETURN(4),
    RETURN_TO_SALE(5),
    EDIT_DELIVERY(6),
    DELIVERY(7),
    ORDER(8),
    ORDER_FROM_LIST(9),
    PROCESS_DRAFT(10);

    fun isEditFlow(): Boolean {
        return this == EDIT || this == EDIT_DELIVERY
    }

    fun isOrderFlow(): Boolean {
        return this == ORDER || this == ORDER_FROM_LIST
    }

    fun isProcessDraftFlow(): Boolean {
        return this == PROCESS_DRAFT
    }

    /**
     * QUICK_RETURN counts as a return and RETURN_TO_SALE does not.
     */
    fun isReturnFlow(): Boolean {
        return this == RETURN || this == QUICK_RETURN
    }

    companion object {
        /**
         * Codes 2 to 10 map one to one; 1 and any unknown code, such as 0 or 11, give SALE.
         */
        fun fromValue(option: Int): ESaleFlow {
            return when (option) {
                2 -> EDIT
                3 -> RETURN
                4 -> QUICK_RETURN
                5 -> RETURN_TO_SALE
                6 -> EDIT_DELIVERY
                7 -> DELIVERY
                8 -> ORDER
                9 -> ORDER_FROM_LIST
                10 -> PROCESS_DRAFT
                else -> SALE
            }
        }

        /**
         * A static field that Parcelable needs, kept in the same companion as fromValue.
         */
        @JvmField
        val CREATOR = ESaleFlowCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    class ESaleFlowCreator : Parcelable.Creator<ESaleFlow> {
        override fun createFromParcel(parcel: Parcel): ESaleFlow {
            // Throws if the name read is missing or unknown, so the writer and the reader need
            // matching enum names.
            return ESaleFlow.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ESaleFlow?> {
            return arrayOfNulls(size)
        }
    }

}
