package vn.com.cyretro.mshopsalephone.entities.request

class VerifyAccountStep2Param {
    var UserID: String? = null//UserID
    /**
     * Holds either a phone number or an email, whichever was selected.
     */
    var PhoneNumberOrEmail: String? = null//Trường select
    var Password: String? = null//Mật khẩu user nhập
    var Code: String? = null//OrganizationId
}
