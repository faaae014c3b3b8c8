/*
 * Checks LicenseBusiness.isLicenseValid on licences built by the licence helper. The tests pin
 * where a licence starts to fail: status 0 with 31 days left passes on the pro pack, and 16 days
 * passes on the trial pack. A licence also fails when it is missing, inactive or already expired.
 */
package vn.com.cyretro.mshopsalephone.business

import java.util.Date
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.worker.util.ShopCodes

class LicenseBusinessTest {

    /**
     * Builds a LicenseInfo holding only the fields these cases vary; expiredDate defaults to null,
     * so only the last test gives an expiry.
     */
    private fun licence(pack: String, status: Int, remain: Int, expired: Date? = null) = LicenseInfo().apply {
        productPackCode = pack
        this.status = status
        this.remain = remain
        expiredDate = expired
    }

    @Test
    fun anActiveLicenceWithTimeLeftPasses() {
        assertTrue(LicenseBusiness.isLicenseValid(licence(ShopCodes.getProCode(), 0, 31)))
        assertTrue(LicenseBusiness.isLicenseValid(licence(ShopCodes.getTrlCode(), 0, 16)))
    }

    @Test
    fun theWarningPeriodDependsOnThePack() {
        // One day below the passing cases: 30 days fails on the pro pack where 31 passed, and 15
        // fails on the trial pack where 16 passed.
        assertFalse(LicenseBusiness.isLicenseValid(licence(ShopCodes.getProCode(), 0, 30)))
        assertFalse(LicenseBusiness.isLicenseValid(licence(ShopCodes.getTrlCode(), 0, 15)))
    }

    @Test
    fun anInactiveExpiredOrMissingLicenceFails() {
        assertFalse(LicenseBusiness.isLicenseValid(null))
        assertFalse(LicenseBusiness.isLicenseValid(licence(ShopCodes.getProCode(), 1, 200)))
        // A date one day in the past, so the 200 remaining days do not keep the licence valid.
        val yesterday = Date(System.currentTimeMillis() - 24L * 3600 * 1000)
        assertFalse(LicenseBusiness.isLicenseValid(licence(ShopCodes.getProCode(), 0, 200, yesterday)))
    }
}
