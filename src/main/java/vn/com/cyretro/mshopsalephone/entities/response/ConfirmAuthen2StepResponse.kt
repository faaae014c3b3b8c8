package vn.com.cyretro.mshopsalephone.entities.response

import java.util.HashMap

class ConfirmAuthen2StepResponse {
    var Code: Int? = null
    var Success: Boolean = false
    var Total: Int? = null
    var ErrorType: Int? = null
    var RawDic: HashMap<String, Any>? = null
    /**
     * Null when the key is absent; check it before reading tokens.
     */
    var Data: ConfirmAuthen2StepData? = null
}
