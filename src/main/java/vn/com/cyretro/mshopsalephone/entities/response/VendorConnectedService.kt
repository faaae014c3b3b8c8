/*
 * Holds one delivery partner service quote, filled from JSON keys through Gson, and turns its fee
 * fields into labeled rows for display. getServiceFee reads the nullable fees in a fixed order and
 * adds a row for each nonzero fee. It then derives an "other fee" row and a total row from
 * totalFee. The object moves between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, and each nullable number or
 * list is preceded by an int flag, 1 for present and 0 for null.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import app.util.getString as getString2
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

data class VendorConnectedService(
    @SerializedName("PartnerID")
    var partnerID: String? = null,
    @SerializedName("PartnerName")
    var partnerName: String? = null,
    @SerializedName("ServiceID")
    var serviceID: String? = null,
    @SerializedName("ServiceName")
    var serviceName: String? = null,
    @SerializedName("Description")
    var description: String? = null,
    @SerializedName("Partner")
    var partner: String? = null,
    @SerializedName("Success")
    var success: Boolean = false,
    @SerializedName("StatusCode")
    var statusCode: Int? = null,
    var isEnable: Boolean = true,

    @SerializedName("CodAmount")
    var codAmount: Double? = null,
    @SerializedName("ExtraServices")
    var extraServices: List<ServiceExtend.ExtraService>? = null,

    @SerializedName("TotalFee")
    var totalFee: Double? = null,
    @SerializedName("ExtraFee")
    var extraFee: Double? = null,
    @SerializedName("ServiceExtendFee")
    var serviceExtendFee: Double? = null,
    @SerializedName("VasFee")
    var vasFee: Double? = null,
    @SerializedName("VatFee")
    var vatFee: Double? = null,

    @SerializedName("MainFee")
    var mainFee: Double? = null,
    @SerializedName("CoDFee")
    var coDFee: Double? = null,
    @SerializedName("InsuranceFee")
    var insuranceFee: Double? = null
):Parcelable
{
    // Returns (label, amount, isTotal) rows in this order: main, service extend, VAT, COD, extra,
    // VAS, insurance, other, total. codAmount, extraServices and the status fields are not used.
    // For example, mainFee 30000, vatFee 3000 and totalFee 35000 give three rows before the total:
    // main 30000, VAT 3000 and other 2000. They are followed by the total row, 35000, flagged
    // true.
    fun getServiceFee(
        serviceName: String? = null
    ): List<Triple<String,Double,Boolean>> {
        val list: MutableList<Triple<String,Double,Boolean>> = mutableListOf()
        // Adds up every non-null fee, zeros included, so that the part of totalFee not covered by
        // a listed fee can be shown as "other".
        var sumServiceFee = 0.0
        mainFee?.let {
            // The parameter hides the serviceName property. A null or empty argument falls back to
            // the generic delivery fee label, not to the property.
            val labelName = if (serviceName.isNullOrEmpty()) {
                R.string.invoice_delivery_fee.getString2()
            } else {
                serviceName
            }
            val value = it.toDouble()
            // A zero fee gets no row, but it is still added to the sum, where it changes nothing.
            if (value != 0.0) list.add(
                Triple(labelName, value, false)
            )
            sumServiceFee += value
        }
        serviceExtendFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_service_extend_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        vatFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_vat_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        coDFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_cod_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        extraFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_extra_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        vasFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_vas_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        insuranceFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_insurance_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        // With a null totalFee there is neither an "other" row nor a total row, and the list holds
        // only the individual fees.
        totalFee?.let {
            val value = it.toDouble()
            // If the listed fees add up to more than totalFee, this difference is negative and is
            // still shown as a row.
            val otherValue = value -
                    sumServiceFee
            if (otherValue != 0.0) list.add(
                Triple(R.string.ship_info_other_fee.getString2(), otherValue, false)
            )
            // The total row is added whenever totalFee is non-null, even when it is zero. It is
            // the only row whose third element is true.
            list.add(
                Triple(R.string.take_money_label_total_amount.getString2(), value, true)
            )
        }
        return list
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VendorConnectedService> = object : Parcelable.Creator<VendorConnectedService> {
            override fun createFromParcel(parcel: Parcel): VendorConnectedService {
                // The arguments follow the constructor's parameter order, which matches the write
                // order. Each "readInt() != 0" consumes the presence flag before the value it
                // guards, so reordering any line shifts every later field.
                return VendorConnectedService(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) {
                        // The element count is written after the presence flag and before the
                        // elements. Each element is then read by ExtraService's own creator.
                        val size = parcel.readInt()
                        mutableListOf<ServiceExtend.ExtraService>().let { list ->
                            repeat(size) {
                                list.add(ServiceExtend.ExtraService.CREATOR.createFromParcel(parcel))
                            }
                            list
                        }
                    } else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null
                )
            }

            // Returns an array of nulls with the requested size, as the Parcelable contract
            // requires.
            override fun newArray(size: Int): Array<VendorConnectedService?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Zero means the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in the exact order that createFromParcel reads them. Strings are written
    // directly, and the Booleans are written as 1 or 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(partnerID)
        parcel.writeString(partnerName)
        parcel.writeString(serviceID)
        parcel.writeString(serviceName)
        parcel.writeString(description)
        parcel.writeString(partner)
        parcel.writeInt(if(success) 1 else 0)
        // Each nullable value follows this pattern: a flag of 1 and then the value, or only a flag
        // of 0, so the reader knows whether to read a value.
        if (statusCode != null){
            parcel.writeInt(1)
            parcel.writeInt(statusCode!!)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeInt(if(isEnable) 1 else 0)
        if (codAmount != null){
            parcel.writeInt(1)
            parcel.writeDouble(codAmount!!)
        }else{
            parcel.writeInt(0)
        }
        // A present list is written as flag 1, then its size, then each element in list order
        // through its own writeToParcel with flags 0.
        if (extraServices != null){
            parcel.writeInt(1)
            parcel.writeInt(extraServices!!.size)
            extraServices!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }
        if (totalFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(totalFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (extraFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(extraFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (serviceExtendFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(serviceExtendFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (vasFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(vasFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (vatFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(vatFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (mainFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(mainFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (coDFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(coDFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (insuranceFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(insuranceFee!!)
        }else{
            parcel.writeInt(0)
        }
    }
}
