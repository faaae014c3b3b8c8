package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request

/**
 * refType defaults to 0 and every other field starts null.
 */
class RequestAutoID {
    var bookName: String? = null
    var branchID: String? = null
    var companyCode: String? = null
    var deviceID: String? = null
    var deviceName: String? = null
    var refType: Int = 0
    var refTypeName: String? = null
    var userID: String? = null
    var userName: String? = null
}
