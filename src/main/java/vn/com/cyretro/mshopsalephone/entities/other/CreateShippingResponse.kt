package vn.com.cyretro.mshopsalephone.entities.other

import java.util.HashMap

class CreateShippingResponse {
    var Code: Int? = null
    var ErrorMessage: String? = null
    var ErrorType: Int? = null
    var Total: Int? = null
    /**
     * Success starts false, so a response that never sets it reads as failed.
     */
    var Success = false
    var RawDic: HashMap<String, Any>? = null
    var Data: CreateShippingData? = null
}
