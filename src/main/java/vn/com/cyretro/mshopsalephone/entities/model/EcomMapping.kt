package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * Class mapping chung cho các đơn sàn
 */
class EcomMapping(
    @field:ColumnMapping(columnName = "EcomMappingID") @field:SerializedName("EcomMappingID") var ecomMappingID: String? = null,
    @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") var branchID: String? = null,
    @field:ColumnMapping(columnName = "TypeEcomMapping") @field:SerializedName("TypeEcomMapping") var typeEcomMapping: Int? = null,
    @field:ColumnMapping(columnName = "EcomShopAmount") @field:SerializedName("EcomShopAmount") var ecomShopAmount: Double? = null,
    @field:ColumnMapping(columnName = "EcomCustomerAmount") @field:SerializedName("EcomCustomerAmount") var ecomCustomerAmount: Double? = null,
    @field:ColumnMapping(columnName = "EcomDeliveryAmount") @field:SerializedName("EcomDeliveryAmount") var ecomDeliveryAmount: Double? = null,
    @field:ColumnMapping(columnName = "EcomRebate") @field:SerializedName("EcomRebate") var ecomRebate: Double? = null,
    @field:ColumnMapping(columnName = "EcomTotalServiceFee") @field:SerializedName("EcomTotalServiceFee") var ecomTotalServiceFee: Double? = null,
    @field:ColumnMapping(columnName = "EcomTotalPromotion") @field:SerializedName("EcomTotalPromotion") var ecomTotalPromotion: Double? = null,
    @field:ColumnMapping(columnName = "CustomData") @field:SerializedName("CustomData") var customData: String? = null,
    @field:ColumnMapping(columnName = "ShippingInfo") @field:SerializedName("ShippingInfo") var shippingInfo: String? = null
) : Parcelable {
    /**
     * The write order must mirror createFromParcel. Each nullable number is written as a 1/0
     * presence flag, and the value follows only when the flag is 1. This keeps null distinct from
     * 0 for every amount.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ecomMappingID)
        parcel.writeString(branchID)
        if (typeEcomMapping != null) {
            parcel.writeInt(1)
            parcel.writeInt(typeEcomMapping!!)
        } else {
            parcel.writeInt(0)
        }
        if (ecomShopAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(ecomShopAmount!!)
        } else {
            parcel.writeInt(0)
        }
        if (ecomCustomerAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(ecomCustomerAmount!!)
        } else {
            parcel.writeInt(0)
        }
        if (ecomDeliveryAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(ecomDeliveryAmount!!)
        } else {
            parcel.writeInt(0)
        }
        if (ecomRebate != null) {
            parcel.writeInt(1)
            parcel.writeDouble(ecomRebate!!)
        } else {
            parcel.writeInt(0)
        }
        if (ecomTotalServiceFee != null) {
            parcel.writeInt(1)
            parcel.writeDouble(ecomTotalServiceFee!!)
        } else {
            parcel.writeInt(0)
        }
        if (ecomTotalPromotion != null) {
            parcel.writeInt(1)
            parcel.writeDouble(ecomTotalPromotion!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(customData)
        parcel.writeString(shippingInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EcomMapping> {
        override fun createFromParcel(parcel: Parcel): EcomMapping {
            val ecomMappingID = parcel.readString()
            val branchID = parcel.readString()
            // Each flag is read before its value. Skipping the value when the flag is 0 keeps the
            // following reads aligned with the writer.
            val typeEcomMapping = if (parcel.readInt() != 0) parcel.readInt() else null
            val ecomShopAmount = if (parcel.readInt() != 0) parcel.readDouble() else null
            val ecomCustomerAmount = if (parcel.readInt() != 0) parcel.readDouble() else null
            val ecomDeliveryAmount = if (parcel.readInt() != 0) parcel.readDouble() else null
            val ecomRebate = if (parcel.readInt() != 0) parcel.readDouble() else null
            val ecomTotalServiceFee = if (parcel.readInt() != 0) parcel.readDouble() else null
            val ecomTotalPromotion = if (parcel.readInt() != 0) parcel.readDouble() else null
            val customData = parcel.readString()
            val shippingInfo = parcel.readString()

            return EcomMapping(
                ecomMappingID,
                branchID,
                typeEcomMapping,
                ecomShopAmount,
                ecomCustomerAmount,
                ecomDeliveryAmount,
                ecomRebate,
                ecomTotalServiceFee,
                ecomTotalPromotion,
                customData,
                shippingInfo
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
                customDataObject.serviceExtend = null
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
            GsonHelper.instance.getGson().fromJson(customData, EcomMappingData::class.java)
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
            customData = GsonHelper.instance.getGson().toJson(ecomMappingData)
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
            GsonHelper.instance.getGson().fromJson(shippingInfo, ShippingInfoData::class.java)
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
            shippingInfo = GsonHelper.instance.getGson().toJson(shippingInfoData)
        } catch (e: Exception) {
           ExceptionLogger.logException(e)
        }
    }

}
