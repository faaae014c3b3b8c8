package vn.com.cyretro.mshopsalephone.entities.model

class UpdateDeviceResponse {
    /**
     * Initial values 0 and false remain when the response leaves a field out.
     */
    var Code: Int = 0
    var Data: Boolean = false
    var Success: Boolean = false
    var Total: Int = 0
}
