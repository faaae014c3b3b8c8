package vn.com.cyretro.mshopsalephone.entities.response

class CheckCompanyExitsResponse(
    var Code: Int? = null,
    var Data: String? = null,
    var Total: Int? = null,
    var Success: Boolean? = null,
    var Environment: String? = null,
    var ErrorType: Int? = null,
    var ErrorMessage: String? = null
)
