package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Both order identifiers are nullable and start unset.
 */
class OrderInfo {
    var OrderId: String? = null
    var EcomOrderCode: String? = null
}
