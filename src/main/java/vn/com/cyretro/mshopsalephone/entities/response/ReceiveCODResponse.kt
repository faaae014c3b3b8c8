package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * Holds the same three fields as RecoverDebtVendorData, all nullable.
 */
class ReceiveCODResponse{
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
     * Số tiền đã nhận COD
     */
    @ColumnMapping(columnName = "ReceiveAmount")
    @SerializedName("ReceiveAmount")
    var receiveAmount : Double?  = null
}
