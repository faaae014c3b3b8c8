package vn.com.cyretro.mshopsalephone.entities.model

class InsertDeviceResponse {
    /**
     * Until set, this reads as a failed response: Success false, with Code, Data and Total 0.
     */
    var Code: Int = 0
    var Data: Int = 0
    var Success: Boolean = false
    var Total: Int = 0
}
