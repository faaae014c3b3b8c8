package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Every field is nullable and starts null, so each of the user's entries and device details must
 * be set before sending.
 */
class VerifyAccountStep1Param {
    var FirstName: String? = null//Tên user
    var LastName: String? = null//Họ user
    var Code: String? = null//OrganizationId
    var PhoneNumber: String? = null//Sdt user nhập
    var Email: String? = null//Email user nhập
    var Password: String? = null//Mật khẩu user nhập
    var UserAgent: String? = null//UserAgent của thiết bị
    var DeviceType: String? = null//Loại thiết bị
    var DeviceName: String? = null//Tên thiết bị
    var OSName: String? = null//Tên hệ dh của thiết bị
    var Browser: String? = null//Trình duyện của thiết bị
    var ClientIP: String? = null//Địa chỉ ip của thiết bị
}
