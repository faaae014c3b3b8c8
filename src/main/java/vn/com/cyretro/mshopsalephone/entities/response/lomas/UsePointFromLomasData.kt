package vn.com.cyretro.mshopsalephone.entities.response.lomas

/**
 * Payload of a point-use reply; Success starts false until set.
 */
class UsePointFromLomasData {
    var Code: Int? = null
    var Success: Boolean = false
    var ErrorType: Int? = null

}
