package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Every argument defaults to null, so callers can pass only the values they have, by name.
 * Remember and IsAppAuthen are nullable, so unset differs from false.
 */
class ConfirmAuthen2StepParam(
    var Code: String? = null,
    var Username: String? = null,
    var ClientId: String? = null,
    var Scopes: String? = null,
    var DeviceId: String? = null,
    var UserAgent: String? = null,
    var ClientIP: String? = null,
    var DeviceType: String? = null,
    var DeviceName: String? = null,
    var DeviceModel: String? = null,
    var DeviceMemory: String? = null,
    var DeviceBrand: String? = null,
    var OSName: String? = null,
    var OSVersion: String? = null,
    var Platform: String? = null,
    var ScreenResolution: String? = null,
    var HardwareConcurrency: String? = null,
    var Remember: Boolean? = null,
    var IsAppAuthen: Boolean? = null,
    var CompanyCode: String? = null,
    var AccessToken: String? = null
)
