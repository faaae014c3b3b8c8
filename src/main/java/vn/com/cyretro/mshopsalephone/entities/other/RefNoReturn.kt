package vn.com.cyretro.mshopsalephone.entities.other

/**
 * Holds one nullable reference number, which stays null until it is set.
 */
class RefNoReturn {
    var RefNo: String? = null
}
