package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Both order identifiers are nullable and start unset.
 */
class InitOrderInfo {

    var OrderSn: String? = null
    var OrderId: String? = null
}
