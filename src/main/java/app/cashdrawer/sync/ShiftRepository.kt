/*
 * Suspending data access for the open-shift flow. It reads open and latest shift records, all
 * shifts and a branch's cash drawers, and saves a shift record.
 */
package app.cashdrawer.sync

import vn.com.cyretro.mshopsalephone.entities.base.ShiftBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.entities.model.CashDrawer
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord

interface ShiftRepository {

    suspend fun getOpenShiftRecord(cashDrawerId : String) : ShiftRecord?

    suspend fun getShifts(): ArrayList<ShiftBase>?

    suspend fun getCashDrawers(branchId: String): List<CashDrawer>?

    suspend fun saveShiftRecord(shiftRecord: ShiftRecordBase): Boolean

    suspend fun getShiftRecord(cashierId: String): ShiftRecord?
}
