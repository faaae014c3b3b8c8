package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Success starts as false and Data as null until they are assigned.
 */
class VerifyAccountStep1Response {
    var Data:MISAIDMSHOPVerifyResult? = null
    var Success:Boolean? = false
}
