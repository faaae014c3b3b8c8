package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Data is a bare string; Success stays false unless the response sets it.
 */
class GetCustomerDefaultResponse {
    var Code: Int? = null
    var Data: String? = null
    var Success: Boolean = false
}
