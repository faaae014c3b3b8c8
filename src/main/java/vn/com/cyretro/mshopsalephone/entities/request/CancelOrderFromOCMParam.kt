package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Every field defaults to null and stays unset until a caller assigns it.
 */
class CancelOrderFromOCMParam {
    var ordersn: String? = null
    var OrderId: String? = null
    var OCMChannelID: String? = null
    var OrderStatus: Int? = null
    var cancel_reason: String? = null
    var ReasonId: Int? = null
    var BranchId: String? = null
}
