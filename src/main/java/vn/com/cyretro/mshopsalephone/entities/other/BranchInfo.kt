package vn.com.cyretro.mshopsalephone.entities.other

import java.util.Date
import java.util.Locale

class BranchInfo {
    var IsVirtualBranch = 0
    /**
     * Any positive IsVirtualBranch counts as virtual. Zero or a negative value does not.
     */
    val isVirtualBranch: Boolean
        get() = IsVirtualBranch > 0
    /**
     * The getter lowercases with the device locale on every read, while the stored value keeps its
     * case.
     */
    var BranchID: String? = null
        get() = field?.lowercase(Locale.getDefault())

    var BranchName: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var Address: String? = null
    var Street: String? = null
    var WardOrCommune: String? = null
    var WardOrCommuneCode: String? = null
    var District: String? = null
    var DistrictCode: String? = null
    var ProvinceOrCity: String? = null
    var ProvinceOrCityCode: String? = null
    var Tel: String? = null
    var Email: String? = null
    var Roles: List<Int>? = null
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var Inactive = false
    var isSelect = false
}
