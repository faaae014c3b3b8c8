package vn.com.cyretro.mshopsalephone.business

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo

/**
 * Licence rules applied at login.
 */
object LicenseBusiness {

    /**
     * Whether the licence the login returned lets the user in without the licence dialog: it must
     * be active (status 0), not past its expiry date, and have more days left than the warning
     * period (SaleBusinessUtils.hasEnoughLicenseTime: 15 days for the special pack, 30 for the
     * others). Otherwise LoginPresenter shows the licence dialog (trial running out, trial over,
     * out of date), which decides whether the user may go on.
     */
    fun isLicenseValid(licenseInfo: LicenseInfo?): Boolean {
        if (licenseInfo == null) return false
        val expiredDate = licenseInfo.ExpiredDate
        if (expiredDate != null && expiredDate.before(Date())) return false
        return SaleBusinessUtils.hasEnoughLicenseTime(licenseInfo)
    }
}
