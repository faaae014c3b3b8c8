/*
 * Carries the data part of a shipping-creation response, mapped by the same keys from database
 * columns through ColumnMapping or from JSON through Gson. Every field is nullable and starts as
 * null, so an absent key stays null rather than zero or empty.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CreateShippingData {
    @ColumnMapping(columnName = "PartnerStatusName")
    @SerializedName("PartnerStatusName")
    var partnerStatusName: String? = null
    /**
     * Declared as Int, so the fee is held as a whole number.
     */
    @ColumnMapping(columnName = "TotalFee")
    @SerializedName("TotalFee")
    var totalFee: Int? = null
    @ColumnMapping(columnName = "BusinessCode")
    @SerializedName("BusinessCode")
    var businessCode: Int? = null
    /**
     * Both estimated times are kept as raw strings and are not parsed into dates here.
     */
    @ColumnMapping(columnName = "EstimatedPickTime")
    @SerializedName("EstimatedPickTime")
    var estimatedPickTime: String? = null
    @ColumnMapping(columnName = "EstimatedDeliveryTime")
    @SerializedName("EstimatedDeliveryTime")
    var estimatedDeliveryTime: String? = null
    @ColumnMapping(columnName = "ExchangeWeight")
    @SerializedName("ExchangeWeight")
    var exchangeWeight: Long? = null
    @ColumnMapping(columnName = "OrderCode")
    @SerializedName("OrderCode")
    var orderCode: String? = null
    /**
     * Numeric status code, held separately from partnerStatusName.
     */
    @ColumnMapping(columnName = "PartnerStatus")
    @SerializedName("PartnerStatus")
    var partnerStatus: Int? = null
}
