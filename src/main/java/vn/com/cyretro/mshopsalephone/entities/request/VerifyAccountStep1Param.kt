package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and starts null, so each of the user's entries and device details must
 * be set before sending.
 */
class VerifyAccountStep1Param {
    @ColumnMapping(columnName = "FirstName")
    @SerializedName("FirstName")
    var firstName: String? = null//Tên user
    @ColumnMapping(columnName = "LastName")
    @SerializedName("LastName")
    var lastName: String? = null//Họ user
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: String? = null//OrganizationId
    @ColumnMapping(columnName = "PhoneNumber")
    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null//Sdt user nhập
    @ColumnMapping(columnName = "Email")
    @SerializedName("Email")
    var email: String? = null//Email user nhập
    @ColumnMapping(columnName = "Password")
    @SerializedName("Password")
    var password: String? = null//Mật khẩu user nhập
    @ColumnMapping(columnName = "UserAgent")
    @SerializedName("UserAgent")
    var userAgent: String? = null//UserAgent của thiết bị
    @ColumnMapping(columnName = "DeviceType")
    @SerializedName("DeviceType")
    var deviceType: String? = null//Loại thiết bị
    @ColumnMapping(columnName = "DeviceName")
    @SerializedName("DeviceName")
    var deviceName: String? = null//Tên thiết bị
    @ColumnMapping(columnName = "OSName")
    @SerializedName("OSName")
    var osName: String? = null//Tên hệ dh của thiết bị
    @ColumnMapping(columnName = "Browser")
    @SerializedName("Browser")
    var browser: String? = null//Trình duyện của thiết bị
    @ColumnMapping(columnName = "ClientIP")
    @SerializedName("ClientIP")
    var clientIP: String? = null//Địa chỉ ip của thiết bị
}
