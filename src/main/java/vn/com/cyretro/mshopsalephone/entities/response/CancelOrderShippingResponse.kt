package vn.com.cyretro.mshopsalephone.entities.response

import java.util.HashMap

class CancelOrderShippingResponse {
    var Code: Int? = null
    var Success: Boolean = false
    var Total: Int? = null
    var ErrorType: Int? = null
    var RawDic: HashMap<String, Any>? = null
    /**
     * Nullable, so check it before reading BusinessCode, even when Success is true.
     */
    var Data: CancelOrderShippingData? = null;
}
