package vn.com.cyretro.mshopsalephone.entities.response

/**
 * DTO kết quả validate danh sách serial
 */
data class ValidateSaleSerialResponse(
    var Code: String? = null,
    var Data: List<ValidateSaleSerialResult> = emptyList(),
    var Total: Int = 0,
    var Success: Boolean = false,
    var Environment: String? = null
)
