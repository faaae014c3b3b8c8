package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * One entry of RecoverDebtVendorResponse.Data, giving the amount received per shipping partner.
 */
class RecoverDebtVendorData {
    /**
     * Id đơn vị vận chuyển
     */
    @ColumnMapping(columnName = "ShippingPartnerID")
    @SerializedName("ShippingPartnerID")
    var shippingPartnerID : String? = null
    /**
     * Tên đơn vị vận chuyển
     */
    @ColumnMapping(columnName = "ShippingPartnerName")
    @SerializedName("ShippingPartnerName")
    var shippingPartnerName : String? = null
    /**
     * Số tiền đã thu
     */
    @ColumnMapping(columnName = "ReceiveAmount")
    @SerializedName("ReceiveAmount")
    var receiveAmount : Double?  = null
}
