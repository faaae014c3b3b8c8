package vn.com.cyretro.mshopsalephone.entities.response

/**
 * ValidateType of a verify-account result ([MISAIDMSHOPVerifyResult]): which check the phone
 * number or e-mail failed, or which server failed.
 */
enum class EMISAIDVerifyUserType(val value: Int) {
    MSHOP_PHONE(1),
    MSHOP_EMAIL(2),
    MISA_ID_PHONE(3),
    MISA_ID_EMAIL(4),
    INVALID_PHONE(5),
    INVALID_EMAIL(6),
    MSHOP_WRONG_PASSWORD(7),
    MSHOP_INTERNAL_SERVER_ERROR(8),
    MISAID_SERVER_ERROR(9)
}
