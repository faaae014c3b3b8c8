package vn.com.cyretro.mshopsalephone.entities.response

import java.util.HashMap

class UpdateOrderStatusFromWebsiteResponse {
    var Code: Int? = null
    var Data: UpdateOrderStatusFromWebsiteData? = null
    var ErrorType: Int? = null
    var RawDic: HashMap<String, Any>? = null
    var Success = false
    var Total: Int? = null


    class UpdateOrderStatusFromWebsiteData {
        /**
         * Kept as a String, unlike the Int BusinessCode in UpdateOrderStatusFromOCMData.
         */
        var BusinessCode: String? = null
    }
}
