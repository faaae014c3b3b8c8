package vn.com.cyretro.mshopsalephone.entities.response

/**
 * One entry of RecoverDebtVendorResponse.Data, giving the amount received per shipping partner.
 */
class RecoverDebtVendorData {
    /**
     * Id đơn vị vận chuyển
     */
    var ShippingPartnerID : String? = null
    /**
     * Tên đơn vị vận chuyển
     */
    var ShippingPartnerName : String? = null
    /**
     * Số tiền đã thu
     */
    var ReceiveAmount : Double?  = null
}
