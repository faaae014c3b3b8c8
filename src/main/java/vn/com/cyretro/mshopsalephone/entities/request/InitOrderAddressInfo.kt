package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Every field is nullable and starts null until a caller sets it.
 */
class InitOrderAddressInfo {
    var BranchId: String? = null
    var SenderRealName: String? = null
    var AddressId: String? = null
}
