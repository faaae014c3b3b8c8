/*
 * Supplies a shift report, building a new one with ShiftReportBuilder on every getBusiness call.
 */
package app.closeshift

import vn.com.cyretro.mshopsalephone.business.ShiftReport
import vn.com.cyretro.mshopsalephone.business.ShiftReportBuilder

class DefaultShiftBusinessSource : ShiftBusinessSource {
    override fun getBusiness(): ShiftReport {
        return ShiftReportBuilder().buildShiftReport()
    }
}
