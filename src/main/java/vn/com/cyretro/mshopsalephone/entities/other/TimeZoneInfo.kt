/*
 * Holds one time zone's description, ID, value and code as strings.
 */
package vn.com.cyretro.mshopsalephone.entities.other

class TimeZoneInfo {
    var tZDesc: String? = null
    var tZoneID: String? = null
    var tZValue: String? = null
    var tZCode: String? = null
}
