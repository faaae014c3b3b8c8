/*
 * Holds a recipient's ID, name and phone, a deposit reference type and a deposit amount, and
 * carries them across an Android Parcel. writeToParcel and CREATOR.createFromParcel are a matched
 * pair. They handle three strings, then each nullable number as a 1/0 presence flag, with the
 * value following only when the flag is 1.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import android.os.Parcel
import android.os.Parcelable

data class DeliveryDepositInfoOld(

        // ID của người nhận
        var recipientIDOld: String? = null,

        // tên người nhận
        var recipientNameOld: String? = null,

        // điện thoại người nhận
        var recipientTelOld: String? = null,

        var depositRefType: Int? = null,

        // số tiền khách đặt cọc
        var depositAmountOld: Double? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(recipientIDOld)
        parcel?.writeString(recipientNameOld)
        parcel?.writeString(recipientTelOld)
        // A null depositRefType writes only the 0 flag. For example, null then 250.0 writes the
        // ints 0 and 1, then the double 250.0.
        if (this.depositRefType != null) {
            parcel?.writeInt(1)
            parcel?.writeInt(depositRefType!!.toInt())
        } else {
            parcel?.writeInt(0)
        }

        if (this.depositAmountOld != null) {
            parcel?.writeInt(1)
            parcel?.writeDouble(depositAmountOld!!.toDouble())
        } else {
            parcel?.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<DeliveryDepositInfoOld> {
        override fun createFromParcel(parcel: Parcel?): DeliveryDepositInfoOld {
            val model = DeliveryDepositInfoOld()
            model.recipientIDOld = parcel?.readString()
            model.recipientNameOld = parcel?.readString()
            model.recipientTelOld = parcel?.readString()
            // Each readInt consumes a flag, and the value is read only when that flag is nonzero.
            // Reordering either side shifts every later field.
            model.depositRefType = if (parcel?.readInt() != 0) parcel?.readInt() else null
            model.depositAmountOld = if (parcel?.readInt() != 0) parcel?.readDouble() else null
            return model
        }

        override fun newArray(size: Int): Array<DeliveryDepositInfoOld?> {
            return arrayOfNulls(size)
        }
    }
}
