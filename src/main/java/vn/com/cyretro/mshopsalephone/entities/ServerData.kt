package vn.com.cyretro.mshopsalephone.entities

/**
 * Every field starts null, so readers must check Data before use.
 */
class ServerData {
    var Data: SAOrderNotiData? = null
    var DeviceID: String? = null
    var Room: String? = null
}
