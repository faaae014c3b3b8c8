package vn.com.cyretro.mshopsalephone.entities.response

class GetLicenseResponse {
    var Code: Int? = null
    var Data: LicenseInfo? = null
    var ErrorType: Int? = null
    /**
     * RawDic holds values typed as Any, so each entry must be cast before use.
     */
    var RawDic: HashMap<String, Any>? = null
    var Success: Boolean = false
    var Total: Int? = null
}
