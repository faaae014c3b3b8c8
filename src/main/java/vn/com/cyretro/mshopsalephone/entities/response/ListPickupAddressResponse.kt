/*
 * Holds pickup address groups; Gson matches listData by its literal field name.
 */
package vn.com.cyretro.mshopsalephone.entities.response

class ListPickupAddressResponse {
    var listData: List<InfoPickAddresID>? = null
}
