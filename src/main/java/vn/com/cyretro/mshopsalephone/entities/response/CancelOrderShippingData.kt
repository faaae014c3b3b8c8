package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Payload of CancelOrderShippingResponse; BusinessCode stays null when not sent.
 */
class CancelOrderShippingData {
    var BusinessCode: String? = null
}
