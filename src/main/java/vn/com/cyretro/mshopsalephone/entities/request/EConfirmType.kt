package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Why a verification code is (re)sent, as the ConfirmType of [ResendVerifyCodeParam]: for a new
 * account's registration or for activating an existing one. Read through [getValue], as its
 * callers do.
 */
enum class EConfirmType(private val code: Int) {
    REGISTER(1),
    ACTIVE(2);

    fun getValue(): Int {
        return code
    }
}
