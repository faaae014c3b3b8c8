package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

/**
 * Every setter is private; values only arrive through reflection or this class.
 */
class LogoutEventInfo {
    var Data: EmployeeSocket? = null
        private set
    var DeviceID: String? = null
        private set
    var Room: String? = null
        private set
}
