package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo

class CustomerDebtInfoResponse{
    var Code: Int? = null
    var Success: Boolean = false
    var Total: Int? = null
    var Data: List<CustomerDebtInfo>? = null
    /**
     * RawDic holds untyped key-value pairs next to the typed Data list.
     */
    var RawDic : HashMap<String, Any>? = null
    var ErrorType: Int? = null
}
