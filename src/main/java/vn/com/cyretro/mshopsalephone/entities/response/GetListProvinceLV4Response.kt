package vn.com.cyretro.mshopsalephone.entities.response

class GetListProvinceLV4Response {
    var Code: Int? = null
    /**
     * Data is a plain string, so any list it carries must be parsed separately.
     */
    var Data: String? = null
    var Success: Boolean = false
    var Total: Int? = null
}
