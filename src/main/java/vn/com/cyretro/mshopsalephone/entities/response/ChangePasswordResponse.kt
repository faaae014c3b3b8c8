package vn.com.cyretro.mshopsalephone.entities.response

import java.util.HashMap

/**
 * Carries only status fields; false covers both failure and a missing flag.
 */
class ChangePasswordResponse {
    var Code: Int? = null
    var Success: Boolean = false
    var Total: Int? = null
    var ErrorType: Int? = null
    var RawDic: HashMap<String, Any>? = null
}
