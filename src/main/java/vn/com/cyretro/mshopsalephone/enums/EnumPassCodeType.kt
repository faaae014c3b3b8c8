package vn.com.cyretro.mshopsalephone.enums

/**
 * What the pass code screen is opened for; passed to it as a Serializable intent extra.
 */
enum class EnumPassCodeType {
    SET_PASS_CODE,
    SET_FINGER_PRINT,
    CHANGE_PASS_CODE,
    PASS_CODE_WRONG,
    PASS_FINGER_PRINT_WRONG,
    REQUEST_PASSCODE
}
