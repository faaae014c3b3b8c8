package vn.com.cyretro.mshopsalephone.entities.other

/**
 * Every field is nullable, so a missing value stays null rather than zero.
 */
class CreateShippingData {
    var PartnerStatusName: String? = null
    var TotalFee: Int? = null
    var BusinessCode: Int? = null
    var EstimatedPickTime: String? = null
    var EstimatedDeliveryTime: String? = null
    var ExchangeWeight: Long? = null
    var OrderCode: String? = null
    var PartnerStatus: Int? = null
}
