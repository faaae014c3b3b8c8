package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Every parameter has a default, so a no-argument constructor is also generated.
 */
data class CalculateFeeResponse(
    var Code: Int? = null,
    var Data: VendorConnectedService? = null,
    var Success: Boolean = false,
    var Total: Int? = null
)
