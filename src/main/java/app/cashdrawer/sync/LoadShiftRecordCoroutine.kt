/*
 * Looks up a shift record by passing the ID of the cash drawer at a list position to the
 * presenter's service.
 */
package app.cashdrawer.sync

import vn.com.cyretro.mshopsalephone.entities.model.CashDrawer
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord

suspend fun loadShiftRecordCoroutine(presenter: OpenShiftPresenterImpl
                                     ,cashDrawers:List<CashDrawer> ,index :Int):ShiftRecord?
{
    // An out-of-range index throws here, and a missing drawer ID is passed on as an empty string.
    val cashDrawerId = (cashDrawers.get(index)).cashDrawerID?:""

    return presenter.service.getShiftRecord(cashDrawerId)
}
