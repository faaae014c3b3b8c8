package vn.com.cyretro.mshopsalephone.entities.response

import java.util.HashMap

/**
 * Declares no Data property; only status and error fields are mapped.
 */
class CancelOrderFromOCMResponse {
    var Code: Int? = null
    var Success: Boolean = false
    var Total: Int? = null
    var ErrorType: Int? = null
    var RawDic: HashMap<String, Any>? = null

    class UpdateOrderStatusFromWebsiteData {
        var BusinessCode: String? = null
    }
}
