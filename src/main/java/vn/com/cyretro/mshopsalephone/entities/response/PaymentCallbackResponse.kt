package vn.com.cyretro.mshopsalephone.entities.response

/**
 * kết quả gọi callback payment controller API
 */
data class PaymentCallbackResponse(
    var nameValuePairs: PaymentCallbackData? = null
)
