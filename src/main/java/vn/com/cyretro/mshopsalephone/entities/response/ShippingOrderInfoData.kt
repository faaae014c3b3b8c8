package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Every field is optional and defaults to null, so any may be absent.
 */
class ShippingOrderInfoData (
        var RefId: String? = null,
        var OrderCode: String? = null,
        var IADStatus: Int? = null,
        var PartnerStatus: Int? = null,
        var PartnerStatusName: String? = null
)
