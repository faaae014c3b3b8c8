package vn.com.cyretro.mshopsalephone.entities

/**
 * Holds a business error code, null when none was set.
 */
class ErrorInfo {
    /**
     * Mã lỗi
     */
    var BusinessCode: Int? = null
}
