/*
 * Callbacks that drive the open-shift screen. They fill in the drawer list, shift time and drawer
 * name, confirm success, and hand over the opened shift record.
 */
package app.cashdrawer.sync

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.base.ShiftBase
import vn.com.cyretro.mshopsalephone.entities.model.CashDrawer
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord

interface OpenShiftView : MvpView
{
    fun showCashDrawers()
    fun showOpenShiftSuccess(cashDrawer: CashDrawer?)
    fun onShiftOpened(shiftRecord: ShiftRecord)
    fun showShiftTime(currentShift: ShiftBase?)
    fun isCancelable(): Boolean
    fun showCashDrawerName(cashDrawer: CashDrawer?)
    fun onShiftRecordChanged(shiftRecord: ShiftRecord)
}
