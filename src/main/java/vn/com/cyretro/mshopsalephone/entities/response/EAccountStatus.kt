package vn.com.cyretro.mshopsalephone.entities.response

/**
 * AccountStatus of [GetAllowMISAIDStatusData]: the state of the user's account ID, which the main
 * screen caches under "PREFIX_LOGOUTCACHE_ACCOUNT_STATUS". NONE means the account is not verified
 * yet, so the slide menu offers "verify account" and a password change leads to verification step 1.
 */
enum class EAccountStatus(val value: Int) {
    NONE(0)
}
