package vn.com.cyretro.mshopsalephone.entities.request

/**
 * This identifies a single order through EcomOrderCode and OrderId.
 */
class GetShopPickupAddressParam {
    var BranchID: String? = null
    var CompanyCode: String? = null
    var EcomOrderCode: String? = null
    var OCMChannelID: String? = null
    var OrderId: String? = null
    var Version: String? = null
}
