package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

/**
 * Data starts null rather than empty, so readers must null-check it.
 */
class ChangedTablesResponse {
    var Data: List<Int>?= null
    var DeviceID: String? = null
    var Room: String? = null
}
