package vn.com.cyretro.mshopsalephone.entities.request

/**
 * All fields are optional and stay null unless the caller sets them.
 */
class GetLogisticBranchParam {
    var Address: String? = null
    var DistrictName: String? = null
    var LogisticCode: String? = null
    var ProvinceName: String? = null
}
