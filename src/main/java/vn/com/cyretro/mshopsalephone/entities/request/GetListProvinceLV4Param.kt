package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Every field starts null and is set one by one after construction.
 */
class GetListProvinceLV4Param {
    var Address: String? = null
    var BranchID: String? = null
    var CompanyCode: String? = null
    var DistrictCode: String? = null
    var DistrictName: String? = null
    var IntegrationApplication: String? = null
    var Partner: String? = null
    var ProvinceCode: String? = null
    var ProvinceName: String? = null
    var WardCode: String? = null
    var WardName: String? = null
}
