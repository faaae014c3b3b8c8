package vn.com.cyretro.mshopsalephone.entities.model

/**
 * Until the fields are assigned, Success is false and the numeric fields are zero.
 */
class ResponseDevice {
    var Success: Boolean = false
    var Code: Int = 0
    var Data: Int = 0
    var Total: Int = 0
}
