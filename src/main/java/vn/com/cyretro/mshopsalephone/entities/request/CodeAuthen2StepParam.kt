package vn.com.cyretro.mshopsalephone.entities.request

/**
 * context defaults to "twoFactorAuthen"; every other argument defaults to null.
 */
class CodeAuthen2StepParam (
    var value: String? = null,
    var context: String? = "twoFactorAuthen",
    var Language: String? = null,
    var CompanyCode: String? = null,
    var AccessToken: String? = null
)
