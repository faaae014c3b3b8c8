package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * Class mapping chung cho các đơn sàn
 */
class EcomMapping(
    var EcomMappingID: String? = null,
    var BranchID: String? = null,
    var TypeEcomMapping: Int? = null,
    var EcomShopAmount: Double? = null,
    var EcomCustomerAmount: Double? = null,
    var EcomDeliveryAmount: Double? = null,
    var EcomRebate: Double? = null,
    var EcomTotalServiceFee: Double? = null,
    var EcomTotalPromotion: Double? = null,
    var CustomData: String? = null,
    var ShippingInfo: String? = null
) : Parcelable {
    /**
     * The write order must mirror createFromParcel. Each nullable number is written as a 1/0
     * presence flag, and the value follows only when the flag is 1. This keeps null distinct from
     * 0 for every amount.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(EcomMappingID)
        parcel.writeString(BranchID)
        if (TypeEcomMapping != null) {
            parcel.writeInt(1)
            parcel.writeInt(TypeEcomMapping!!)
        } else {
            parcel.writeInt(0)
        }
        if (EcomShopAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(EcomShopAmount!!)
        } else {
            parcel.writeInt(0)
        }
        if (EcomCustomerAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(EcomCustomerAmount!!)
        } else {
            parcel.writeInt(0)
        }
        if (EcomDeliveryAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(EcomDeliveryAmount!!)
        } else {
            parcel.writeInt(0)
        }
        if (EcomRebate != null) {
            parcel.writeInt(1)
            parcel.writeDouble(EcomRebate!!)
        } else {
            parcel.writeInt(0)
        }
        if (EcomTotalServiceFee != null) {
            parcel.writeInt(1)
            parcel.writeDouble(EcomTotalServiceFee!!)
        } else {
            parcel.writeInt(0)
        }
        if (EcomTotalPromotion != null) {
            parcel.writeInt(1)
            parcel.writeDouble(EcomTotalPromotion!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(CustomData)
        parcel.writeString(ShippingInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EcomMapping> {
        override fun createFromParcel(parcel: Parcel): EcomMapping {
            val EcomMappingID = parcel.readString()
            val BranchID = parcel.readString()
            // Each flag is read before its value. Skipping the value when the flag is 0 keeps the
            // following reads aligned with the writer.
            val TypeEcomMapping = if (parcel.readInt() != 0) parcel.readInt() else null
            val EcomShopAmount = if (parcel.readInt() != 0) parcel.readDouble() else null
            val EcomCustomerAmount = if (parcel.readInt() != 0) parcel.readDouble() else null
            val EcomDeliveryAmount = if (parcel.readInt() != 0) parcel.readDouble() else null
            val EcomRebate = if (parcel.readInt() != 0) parcel.readDouble() else null
            val EcomTotalServiceFee = if (parcel.readInt() != 0) parcel.readDouble() else null
            val EcomTotalPromotion = if (parcel.readInt() != 0) parcel.readDouble() else null
            val CustomData = parcel.readString()
            val ShippingInfo = parcel.readString()

            return EcomMapping(
                EcomMappingID,
                BranchID,
                TypeEcomMapping,
                EcomShopAmount,
                EcomCustomerAmount,
                EcomDeliveryAmount,
                EcomRebate,
                EcomTotalServiceFee,
                EcomTotalPromotion,
                CustomData,
                ShippingInfo
            )
        }

        override fun newArray(size: Int): Array<EcomMapping?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Xóa các dịch vụ mở rộng trong thông tin mapping
     */
    fun clearExtendServices() {
        // Parse or serialize failures are logged and swallowed, so the caller never sees an
        // exception.
        try {
            val customDataObject = getCustomDataObject()
            // When getCustomDataObject yields null, CustomData is left as it was.
            if (customDataObject != null) {
                // The parsed object is a fresh instance built from JSON. The change reaches
                // CustomData only through setCustomDataObject below.
                customDataObject.setServiceExtend(null)
                setCustomDataObject(customDataObject)
            }
        } catch (e: Exception) {
           ExceptionLogger.logException(e)
        }
    }

    /**
     * Lấy field CustomData object
     */
    fun getCustomDataObject(): EcomMappingData? {
        // Invalid JSON is logged and mapped to null, so callers cannot tell broken data apart from
        // absent data.
        return try {
            GsonHelper.instance.getGson().fromJson(CustomData, EcomMappingData::class.java)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }
    }

    /**
     * Đọc ecomMappingData thành json lưu vào CusTomData
     */
    fun setCustomDataObject(ecomMappingData: EcomMappingData) {
        try {
            // If serialization throws, CustomData keeps its previous value.
            CustomData = GsonHelper.instance.getGson().toJson(ecomMappingData)
        } catch (e: Exception) {
           ExceptionLogger.logException(e)
        }
    }

    /**
     * Lấy thông tin ShippingInfo object
     */
    fun getShippingInfoObject(): ShippingInfoData? {
        return try {
            // As with CustomData, a parse failure is logged and returns null rather than throwing.
            GsonHelper.instance.getGson().fromJson(ShippingInfo, ShippingInfoData::class.java)
        } catch (e: Exception) {
           ExceptionLogger.logException(e)
            null
        }
    }

    /**
     * Đọc shippingInfoData thành json lưu vào ShippingInfo
     */
    fun setShippingInfoObject(shippingInfoData: ShippingInfoData?) {
        try {
            // Gson serializes a null argument as the JSON text "null", and parsing that text back
            // gives null.
            ShippingInfo = GsonHelper.instance.getGson().toJson(shippingInfoData)
        } catch (e: Exception) {
           ExceptionLogger.logException(e)
        }
    }

}
