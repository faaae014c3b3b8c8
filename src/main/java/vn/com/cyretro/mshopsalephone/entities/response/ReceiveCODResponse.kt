package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Holds the same three fields as RecoverDebtVendorData, all nullable.
 */
class ReceiveCODResponse{
    /**
     * Id đơn vị vận chuyển
     */
    var ShippingPartnerID : String? = null
    /**
     * Tên đơn vị vận chuyển
     */
    var ShippingPartnerName : String? = null
    /**
     * Số tiền đã nhận COD
     */
    var ReceiveAmount : Double?  = null
}
