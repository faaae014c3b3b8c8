package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Data starts as an empty list, unlike Code and Total, which start null.
 */
class GetFailureReasonFromSendoResponse {
    var Code : Int? = null
    var Total : Int? = null
    var Data : List<FailureReasonFromSendo> = arrayListOf()
    var Success : Boolean? = false

}
