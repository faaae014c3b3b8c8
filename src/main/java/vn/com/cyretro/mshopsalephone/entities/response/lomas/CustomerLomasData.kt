package vn.com.cyretro.mshopsalephone.entities.response.lomas

class CustomerLomasData() {

    var Id: Int? = null

    var Code: String? = null

    var NormalizedTel: String? = null

    var FullName: String? = null

    var Gender: Int? = null

    var Tel: String? = null

    var Email: String? = null

    var Address: String? = null

    var ProvinceName: String? = null

    var DistrictName: String? = null

    var WardName: String? = null

    var Street: String? = null

    var CompanyName: String? = null

    var TaxCode: String? = null

    var IdentifyNumber: String? = null

    var CardId: Int? = null

    var CardName: String? = null

    /**
     * This and TotalPoint start at zero rather than null, but both types still allow null, so
     * readers must handle it.
     */
    var TotalAmount: Double? = 0.0

    var TotalPoint: Int? = 0
}
