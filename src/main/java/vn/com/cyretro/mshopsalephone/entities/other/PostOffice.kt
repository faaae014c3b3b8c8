/*
 * Holds a location's address, ID, code, name and parent locations, which start as an empty list.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import java.util.ArrayList

class PostOffice {
    var parentLocation: ArrayList<String?> = arrayListOf()

    var address: String?= null

    var locationId: Int? = null

    var locationCode: String? = null

    var locationName: String? = null
}
