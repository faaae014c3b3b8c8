/*
 * Builds a fresh ShiftReport on each call by delegating to ShiftReportBuilder, supplying the
 * presenter's model.
 */
package app.pridedor

import vn.com.cyretro.mshopsalephone.business.ShiftReport
import vn.com.cyretro.mshopsalephone.business.ShiftReportBuilder

class ShiftReportModelProvider {

    fun provideModel() : ShiftReport {
        return ShiftReportBuilder().buildShiftReport();
    }

}
