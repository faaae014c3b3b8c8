package vn.com.cyretro.mshopsalephone.entities.response

import java.util.Date

class LicenseInfo {
    var ProductPackCode: String? = null
    var ProductPackName: String? = null
    var ApplicationURL: String? = null
    var Status: Int = 0
    var LicenseType: Int? = null
    var NumberOfBranch: Int = 0
    var DeviceQuantity: Int = 0
    var Duration: Int = 0
    /**
     * ExpiredDate is parsed into a Date while StartDate below stays a raw String.
     */
    var ExpiredDate: Date? = null
    var StartDate: String? = null
    var SubscriberNo: String? = null
    var SubApp: String? = null
    var Remain: Int = 0
    var OverDue: Int = 0

}
