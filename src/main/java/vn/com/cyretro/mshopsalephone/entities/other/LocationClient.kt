package vn.com.cyretro.mshopsalephone.entities.other

/**
 * Plain holder. All three fields are nullable and start as null.
 */
class LocationClient{
    var LocationID: String? = null
    var Kind: Int? = null
    var LocationName: String? = null
}
