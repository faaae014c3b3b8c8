package vn.com.cyretro.mshopsalephone.entities.request

/**
 * This takes a list of OrderInfo in place of single order fields.
 */
class GetShopPickupAddressParamNew {
    var BranchID: String? = null
    var CompanyCode: String? = null
    var ListOrderInfo: List<OrderInfo>? = null
    var OCMChannelID: String? = null
    var Version: String? = null
}
