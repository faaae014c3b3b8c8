package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response

class ResponseSyncDownload {

    var Success = false
    /**
     * Total, GroupID and Code are nullable, so a missing key reads as null rather than 0.
     */
    var Total: Int? = null
    var GroupID: Int? = null
    var Code: Int? = null
    var Data: String? = null
    var Environment: String? = null
    var LastSyncDate: String? = null
}
