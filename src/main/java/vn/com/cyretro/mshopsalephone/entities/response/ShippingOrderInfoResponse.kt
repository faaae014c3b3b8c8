package vn.com.cyretro.mshopsalephone.entities.response

import java.util.HashMap

/**
 * Success defaults to false, so a missing flag reads as failure.
 */
class ShippingOrderInfoResponse (
        var Code: Int? = null,
        var Data: ShippingOrderInfoData? = null,
        var Success: Boolean = false,
        var Total: Int? = null,
        var RawDic: HashMap<String, Any>? = null,
        var ErrorType: Int? = null
)
