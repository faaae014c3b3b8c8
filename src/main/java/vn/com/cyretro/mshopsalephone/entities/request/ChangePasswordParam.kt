package vn.com.cyretro.mshopsalephone.entities.request

/**
 * All three fields start null, and nothing here checks that they are set.
 */
class ChangePasswordParam {
    var FEVersion: String? = null
    var OldPassword: String? = null
    var NewPassword: String? = null
}
