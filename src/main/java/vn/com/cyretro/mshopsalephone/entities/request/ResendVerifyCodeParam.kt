package vn.com.cyretro.mshopsalephone.entities.request

import java.util.Date

/**
 * All fields are nullable and start unset.
 */
class ResendVerifyCodeParam {
    var Value: String? = null
    var ConfirmType: Int? = null
    var ServerTime: Date? = null
}
