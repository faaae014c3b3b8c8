package vn.com.cyretro.mshopsalephone.entities.response

import android.os.Parcel
import android.os.Parcelable
import app.util.getString as getString2
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

data class VendorConnectedService(
    var PartnerID: String? = null,
    var PartnerName: String? = null,
    var ServiceID: String? = null,
    var ServiceName: String? = null,
    var Description: String? = null,
    var Partner: String? = null,
    var Success: Boolean = false,
    var StatusCode: Int? = null,
    var isEnable: Boolean = true,

    var CodAmount: Double? = null,
    var ExtraServices: List<ServiceExtend.ExtraService>? = null,

    var TotalFee: Double? = null,
    var ExtraFee: Double? = null,
    var ServiceExtendFee: Double? = null,
    var VasFee: Double? = null,
    var VatFee: Double? = null,

    var MainFee: Double? = null,
    var CoDFee: Double? = null,
    var InsuranceFee: Double? = null
):Parcelable
{
    // Builds the fee rows for display as (label, amount, isTotal) triples. A null fee adds no row.
    // A zero fee adds no row and changes no sums. Rows follow the fixed order below, not the order
    // of the fields.
    fun getServiceFee(
        serviceName: String? = null
    ): List<Triple<String,Double,Boolean>> {
        val list: MutableList<Triple<String,Double,Boolean>> = mutableListOf()
        var sumServiceFee = 0.0
        MainFee?.let {
            // A null or empty serviceName falls back to the generic delivery-fee label.
            val labelName = if (serviceName.isNullOrEmpty()) {
                R.string.invoice_delivery_fee.getString2()
            } else {
                serviceName
            }
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(labelName, value, false)
            )
            sumServiceFee += value
        }
        ServiceExtendFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_service_extend_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        VatFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_vat_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        CoDFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_cod_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        ExtraFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_extra_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        VasFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_vas_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        InsuranceFee?.let {
            val value = it.toDouble()
            if (value != 0.0) list.add(
                Triple(R.string.ship_info_insurance_fee.getString2(), value, false)
            )
            sumServiceFee += value
        }
        // Without TotalFee, neither the "other" row nor the total row is added, so the list may
        // have no total at all.
        TotalFee?.let {
            val value = it.toDouble()
            // Whatever the listed fees don't explain becomes "other". Example: MainFee 20000,
            // VatFee 2000, TotalFee 25000 gives an other fee of 3000. If the parts exceed the
            // total, this value is negative and is still shown.
            val otherValue = value -
                    sumServiceFee
            if (otherValue != 0.0) list.add(
                Triple(R.string.ship_info_other_fee.getString2(), otherValue, false)
            )
            // The total row is the only one flagged true, and it is always last when present.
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
                // Arguments are read positionally and must match the write order in writeToParcel
                // exactly. Any mismatch shifts every later field.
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
                        // The element count precedes the items. Each item is read with its own
                        // CREATOR, so it must stay paired with ExtraService.writeToParcel.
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

            override fun newArray(size: Int): Array<VendorConnectedService?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is written as a presence int (1 or 0), followed by the value only when
    // the int is 1. Booleans are written as 1 or 0. The fee order here must match the constructor
    // order used by createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(PartnerID)
        parcel.writeString(PartnerName)
        parcel.writeString(ServiceID)
        parcel.writeString(ServiceName)
        parcel.writeString(Description)
        parcel.writeString(Partner)
        parcel.writeInt(if(Success) 1 else 0)
        if (StatusCode != null){
            parcel.writeInt(1)
            parcel.writeInt(StatusCode!!)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeInt(if(isEnable) 1 else 0)
        if (CodAmount != null){
            parcel.writeInt(1)
            parcel.writeDouble(CodAmount!!)
        }else{
            parcel.writeInt(0)
        }
        // Writes the element count first so the reader knows how many items to rebuild. Items are
        // written in list order.
        if (ExtraServices != null){
            parcel.writeInt(1)
            parcel.writeInt(ExtraServices!!.size)
            ExtraServices!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }
        if (TotalFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(TotalFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (ExtraFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(ExtraFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (ServiceExtendFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(ServiceExtendFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (VasFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(VasFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (VatFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(VatFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (MainFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(MainFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (CoDFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(CoDFee!!)
        }else{
            parcel.writeInt(0)
        }
        if (InsuranceFee != null){
            parcel.writeInt(1)
            parcel.writeDouble(InsuranceFee!!)
        }else{
            parcel.writeInt(0)
        }
    }
}
