package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Success is nullable here, so an absent flag reads as null rather than false.
 */
class ForgetPasswordResponse (
    var Code: Int? = null,
    var Data: String? = null,
    var Total: Int? = null,
    var Success: Boolean? = null,
    var Environment: String? = null,
    var ErrorType: Int? = null,
    var ErrorMessage: String? = null
)
