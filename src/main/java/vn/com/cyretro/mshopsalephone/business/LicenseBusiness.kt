package vn.com.cyretro.mshopsalephone.business

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.worker.util.ShopCodes

/**
 * Licence rules applied at login.
 */
object LicenseBusiness {

    /** Days left under which the trial pack warns. */
    private const val TRIAL_WARNING_DAYS = 15

    /** Days left under which the other packs warn. */
    private const val WARNING_DAYS = 30

    /**
     * Whether the licence the login returned lets the user in without the licence dialog: it must
     * be active (status 0), not past its expiry date, and have more days left than the warning
     * period ([hasEnoughLicenseTime]). Otherwise LoginPresenter shows the licence dialog (trial
     * running out, trial over, out of date), which decides whether the user may go on.
     */
    fun isLicenseValid(licenseInfo: LicenseInfo?): Boolean {
        if (licenseInfo == null) return false
        val expiredDate = licenseInfo.expiredDate
        if (expiredDate != null && expiredDate.before(Date())) return false
        return hasEnoughLicenseTime(licenseInfo)
    }

    /**
     * Active, with more days left than the warning period: 15 for the trial pack
     * (ShopCodes.getPackCode), 30 for the others. The comparisons are strict, so exactly 15 (or
     * 30) days left already warns.
     */
    fun hasEnoughLicenseTime(licenseInfo: LicenseInfo?): Boolean {
        if (licenseInfo == null || licenseInfo.status != 0) return false
        val warningDays = if (licenseInfo.productPackCode.equals(ShopCodes.getPackCode(), ignoreCase = true)) {
            TRIAL_WARNING_DAYS
        } else {
            WARNING_DAYS
        }
        return licenseInfo.remain > warningDays
    }
}
