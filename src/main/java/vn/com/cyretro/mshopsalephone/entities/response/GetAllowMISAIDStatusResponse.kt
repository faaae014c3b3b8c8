package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Success starts as false and Data as null until a response fills them.
 */
class GetAllowMISAIDStatusResponse {
    var Data: GetAllowMISAIDStatusData? = null
    var Success: Boolean = false
}
