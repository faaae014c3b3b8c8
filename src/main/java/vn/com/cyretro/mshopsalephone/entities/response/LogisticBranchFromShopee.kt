package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Id and BranchId are Int, and each address part is a separate nullable string.
 */
class LogisticBranchFromShopee {
    var Id: Int? = null
    var BranchId: Int? = null
    var State: String? = null
    var City: String? = null
    var District: String? = null
    var Address: String? = null
}
