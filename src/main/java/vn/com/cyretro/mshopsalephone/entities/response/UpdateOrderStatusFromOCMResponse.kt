package vn.com.cyretro.mshopsalephone.entities.response

class UpdateOrderStatusFromOCMResponse {
    var Code: Int? = null
    /**
     * Nothing ties Data to Success, so Data may be null either way.
     */
    var Data: UpdateOrderStatusFromOCMData? = null
    var ErrorType: Int? = null
    var Success = false
    var Total: Int? = null
}
