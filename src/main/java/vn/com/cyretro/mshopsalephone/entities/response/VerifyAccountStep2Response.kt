package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Data and Success start as false, and ErrorType stays null unless set.
 */
class VerifyAccountStep2Response {
    var Data:Boolean? = false
    var Success:Boolean? = false
    var ErrorType: Int? = null
}
