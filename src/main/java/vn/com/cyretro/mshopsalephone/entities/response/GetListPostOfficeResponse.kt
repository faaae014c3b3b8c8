package vn.com.cyretro.mshopsalephone.entities.response

class GetListPostOfficeResponse {
    var Code: Int? = null
    /**
     * Data is a plain string rather than a typed list, so callers must parse it.
     */
    var Data: String? = null
    var Success: Boolean = false
    var Total: Int? = null
}
