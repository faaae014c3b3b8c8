package vn.com.cyretro.mshopsalephone.entities.response.lomas

/**
 * Success starts false and Data null until filled in.
 */
class ValidatePointFromLomasResponse {
    var Code: Int? = null
    var Data: UsePointFromLomasData? = null
    var Success: Boolean = false

}
