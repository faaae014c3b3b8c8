/*
 * Holds the extra-service part of a shipping or fee response as parsed by Gson, with each field
 * bound to the JSON key in its @SerializedName. ServiceExtendVTP is a flat set of nullable fee
 * amounts. ExtraService can also be passed between Android components as a Parcelable. Its
 * writeToParcel and CREATOR.createFromParcel must read and write the same fields in the same
 * order, or every field after the first mismatch is read wrong.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

data class ServiceExtend(
        @SerializedName("ServiceExtendVTP")
        var serviceExtendVTP: VendorConnectedService? = null,

        @SerializedName("ListExtraService")
        var extraServices: List<ExtraService>? = null) {
    data class ServiceExtendVTP(@SerializedName("TotalFee") val totalFee: Double? = null,
                                @SerializedName("ExtraFee") val extraFee: Double? = null,
                                @SerializedName("ServiceExtendFee") val serviceExtendFee: Double? = null,
                                @SerializedName("VasFee") val vasFee: Double? = null,
                                @SerializedName("VatFee") val vatFee: Double? = null,
                                @SerializedName("MainFee") val mainFee: Double? = null,
                                @SerializedName("CoDFee") val coDFee: Double? = null,
                                @SerializedName("InsuranceFee") val insuranceFee: Double? = null)

    data class ExtraService(@SerializedName("ServiceID") val serviceID: String? = null,
                            @SerializedName("Name") val name: String? = null,
                            @SerializedName("Cost") val cost: Double? = null,
                            @SerializedName("Description") val description: String? = null,
                            var isSelected:Boolean = false) : Parcelable {

        /**
         * Writes serviceID, name, cost, description, isSelected in that order; createFromParcel
         * reads them back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(serviceID)
            parcel.writeString(name)
            // Presence flag followed by the value for the nullable cost
            val cost = this.cost
            // For example, a cost of 12.5 writes 1 then 12.5, while a null cost writes only 0, so
            // the next value read is description.
            if (cost != null) {
                parcel.writeInt(1)
                parcel.writeDouble(cost)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(description)
            parcel.writeInt(if (isSelected) 1 else 0)
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ExtraService> {

            /**
             * Kotlin evaluates arguments left to right, so the cost flag is read before the
             * optional double, matching the write order; any nonzero int becomes isSelected =
             * true.
             */
            override fun createFromParcel(parcel: Parcel): ExtraService {
                return ExtraService(
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readDouble() else null,
                        parcel.readString(),
                        parcel.readInt() != 0)
            }

            /**
             * Used by the Parcel framework to build typed arrays of ExtraService; its slots start
             * as null.
             */
            override fun newArray(size: Int): Array<ExtraService?> {
                return arrayOfNulls(size)
            }

        }
    }
}
