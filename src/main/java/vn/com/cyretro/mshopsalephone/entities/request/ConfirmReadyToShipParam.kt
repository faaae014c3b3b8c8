package vn.com.cyretro.mshopsalephone.entities.request

class ConfirmReadyToShipParam {
    var CompanyCode: String? = null
    var OCMChannelID: String? = null
    var ShippingProvider: String? = null
    var BranchId: String? = null //ID của chi nhánh
    var PickupType: Int? = null

    /**
     * The address and order info stay null until a caller assigns them.
     */
    var InitOrderAddressInfo: InitOrderAddressInfo? = null
    var InitOrderInfo: InitOrderInfo? = null
}
