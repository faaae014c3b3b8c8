/*
 * Pairs a search name with a city and a district location, all null at first.
 */
package vn.com.cyretro.mshopsalephone.entities.other

class LocationClientMerge{
    var nameSearch: String? = null
    var city: LocationClient? =null
    var district: LocationClient? =null
}
