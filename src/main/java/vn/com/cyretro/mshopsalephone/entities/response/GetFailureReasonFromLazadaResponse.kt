package vn.com.cyretro.mshopsalephone.entities.response

class GetFailureReasonFromLazadaResponse {
    var Code: Int? = null
    /**
     * Data starts as an empty list, and Success is nullable but starts as false.
     */
    var Data: List<FailureReasonFromLazada> = ArrayList()
    var Success: Boolean? = false
    var Total: Int? = null
}
