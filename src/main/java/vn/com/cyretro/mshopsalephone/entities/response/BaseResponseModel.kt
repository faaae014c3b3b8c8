package vn.com.cyretro.mshopsalephone.entities.response

import java.util.HashMap

class BaseResponseModel {
    var Code: Int? = null
    var Data: String? = null
    /**
     * Defaults to false, so a body without Success reads as failure.
     */
    var Success: Boolean = false
    var Total: Int? = null
    var ErrorType: Int? = null
    var RawDic: HashMap<String, Any>? = null
}
