package vn.com.cyretro.mshopsalephone.entities.response

/**
 * ForceUpdate defaults to false; the version fields stay null when absent.
 */
class CheckVersionResponse {
    var Changelog: String? = null
    var ForceUpdate: Boolean = false
    var ForceVersion: String? = null
    var LongForceVersion: Int? = null
}
