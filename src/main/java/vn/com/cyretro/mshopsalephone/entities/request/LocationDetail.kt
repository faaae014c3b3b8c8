package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Serves as both the To and the From location of a vendor quote; every ID is optional.
 */
class LocationDetail {
    var WardId: String? = null
    var ProvinceId: String? = null
    var DistrictId: String? = null
}
