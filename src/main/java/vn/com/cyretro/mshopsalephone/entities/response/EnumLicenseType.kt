package vn.com.cyretro.mshopsalephone.entities.response

/**
 * LicenseType of [LicenseInfo]: the product the licence is for. Only the order-channel (OCM)
 * licence is told apart by the code.
 */
enum class EnumLicenseType(val value: Int) {
    SALE(1),
    OCM(2)
}
